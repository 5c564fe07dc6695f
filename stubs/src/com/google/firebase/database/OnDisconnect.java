// Stand-in for Firebase Realtime Database's OnDisconnect: writes to make when the client goes
// away. The app queues none, and the in-memory tree has no connection to lose.
package com.google.firebase.database;

public class OnDisconnect {
    OnDisconnect() {
    }
}
