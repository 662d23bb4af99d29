// Stand-in for Firebase's entry point, which no registry here serves.
package com.google.firebase.ktx

object Firebase
