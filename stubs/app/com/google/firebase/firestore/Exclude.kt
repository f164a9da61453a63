// Stand-in for firebase-firestore's @Exclude (the library is not served here): marks a member that
// Firestore's object mapping leaves out. Nothing in this app reads Firestore, so it only has to exist.
package com.google.firebase.firestore

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION, AnnotationTarget.FIELD, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER)
annotation class Exclude
