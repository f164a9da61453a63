/*
 * Response envelope whose JSON "data" array becomes categoryList; reading it before it is set
 * throws.
 */
package co.alvivik.liveyourlist.data

import com.google.gson.annotations.SerializedName

class CourseCategoryResponse {
	@SerializedName("data") lateinit var categoryList: List<CourseCategory>
}
