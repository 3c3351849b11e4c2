/*
 * Stand-in for the Firestore client (com.google.firebase:firebase-firestore, which no registry here
 * serves). Firestore is the app's PIN licence and sign-in server, and it can't be had here, so this
 * stand-in always refuses: every get() succeeds with a snapshot that holds no data (no such
 * document), and update() changes nothing. It holds no PIN nor any other data. Only the members
 * that the app calls are here; its tasks are the real play-services-tasks ones, whose listeners
 * run on the main thread.
 */
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseFirestore private constructor() {

    fun collection(collectionPath: String): CollectionReference = CollectionReference()

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = instance
    }
}

class CollectionReference internal constructor() {

    fun document(documentPath: String): DocumentReference = DocumentReference()
}

class DocumentReference internal constructor() {

    fun get(): Task<DocumentSnapshot> = Tasks.forResult(DocumentSnapshot())

    /**
     * The real update() fails on a document that does not exist; here it always succeeds.
     */
    fun update(data: Map<String, Any?>): Task<Void> = Tasks.forResult(null)
}

class DocumentSnapshot internal constructor() {

    val data: Map<String, Any>? = null
}
