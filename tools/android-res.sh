#!/usr/bin/env bash
# Build step (generate-sources): the compiled source folder, relocated Kotlin compiler plugins, the AARs' classes
# in target/classes, and R plus the resource package that Robolectric reads (Debian's aapt).
# Usage: android-res.sh basedir package java full
set -euo pipefail
base=$1 pkg=$2 java=$3 full=${4:-false}
cd "$base"
t=target

# 1. Sources: src/main/java less the files of tools/left-out.txt (with -Dfull=true, only the second copies).
rm -rf $t/main-src && cp -r src/main/java $t/main-src
# A line marked "# second copy" (a class that stands twice; the other copy is built) stays out in both.
{ grep -v '^\s*\(#\|$\)' tools/left-out.txt || true; } | while read -r f rest; do
  if [ "$full" != true ] || [[ "$rest" == *"second copy"* ]]; then rm -f "$t/main-src/$f"; fi
done

# 2. Kotlin compiler plugins built for the embeddable compiler, relocated for kotlin-maven-plugin's.
kp=$t/kotlin-plugins asm=$t/kotlin-plugins/asm.jar:$t/kotlin-plugins/asm-commons.jar
[ -f $kp/realm-compiler-plugin-relocated.jar ] ||
  "$java" -cp "$asm" tools/RelocateKotlinPlugin.java $kp/plugin-compiler.jar $kp/realm-compiler-plugin-relocated.jar
[ -f $kp/parcelize-compiler-plugin-relocated.jar ] ||
  "$java" -cp "$asm" tools/RelocateKotlinPlugin.java $kp/kotlin-parcelize-compiler.jar $kp/parcelize-compiler-plugin-relocated.jar

# 3. Skipped when nothing it reads has changed.
stamp=$( (cat $t/aar-list.txt; find src/main/res src/main/AndroidManifest.xml tools -type f | sort | xargs cat) | md5sum)
[ -f $t/aapt/stamp ] && [ "$(cat $t/aapt/stamp)" = "$stamp" ] && exit 0

# 4. Unpack every AAR; its classes go to target/classes.
rm -rf $t/aar $t/aapt $t/generated-sources/aapt && mkdir -p $t/aar $t/aapt $t/classes $t/generated-sources/aapt
resdirs=() packages=() manifests=() n=0
while IFS= read -r aar; do
  [ -n "$aar" ] || continue
  n=$((n + 1)); dir=$t/aar/$(printf %03d $n)-$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$dir"
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d $t/classes
  if [ -d "$dir/libs" ]; then for j in "$dir"/libs/*.jar; do unzip -q -o "$j" -d $t/classes; done; fi
  [ -f "$dir/AndroidManifest.xml" ] && manifests+=("$dir/AndroidManifest.xml")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    resdirs+=(-S "$dir/res")
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done < <(tr ':' '\n' < $t/aar-list.txt)

# 5. Library resources in the form aapt 1 reads; the merged manifest.
"$java" tools/FixAarRes.java $(printf '%s\n' "${resdirs[@]}" | grep -v '^-S$')
"$java" tools/MergeManifests.java src/main/AndroidManifest.xml $t/aapt/AndroidManifest.xml "$pkg" "${manifests[@]}"

# 6. R for the app and every library package, and the resource package.
extra=$(printf '%s\n' "${packages[@]}" | grep -vx "$pkg" | sort -u | paste -sd:)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M $t/aapt/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${resdirs[@]}" --min-sdk-version 21 --custom-package "$pkg" --extra-packages "$extra" \
  -J $t/generated-sources/aapt -F $t/aapt/resources.ap_
find $t/generated-sources/aapt -name '*.java' > $t/aapt/r-sources.txt
"$(dirname "$java")/javac" --release 8 -nowarn -Xlint:-options -d $t/classes @$t/aapt/r-sources.txt
echo "$stamp" > $t/aapt/stamp
