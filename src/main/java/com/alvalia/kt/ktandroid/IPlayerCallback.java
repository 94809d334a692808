/*
 * Declares the events the player service reports (start, pause, progress, buffering, track
 * changes, completion, stop, missing rights, child data) and a Stub base that a receiver extends
 * to get them. asInterface turns a binder back into the callback only when that binder carries the
 * local implementation.
 */
package com.alvalia.kt.ktandroid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.alvalia.kt.ktandroid.music.model.MusicModel;

/**
 * Player events sent from the player service to PlayerController. The service runs in the app's
 * own process, so the binder handed over is always the local Stub.
 */
public interface IPlayerCallback extends IInterface {

    void onStarted() throws RemoteException;

    void onPaused() throws RemoteException;

    void onMusicInit(MusicModel model) throws RemoteException;

    void onProgress(int progress, long duration, long bufferedPosition, int totalTime) throws RemoteException;

    void onFinishSecondary() throws RemoteException;

    void onFinishPrimary() throws RemoteException;

    void onBufferBegin() throws RemoteException;

    void onBufferEnd() throws RemoteException;

    void onMusicStatus(boolean playing) throws RemoteException;

    void onMusicChanged(MusicModel model) throws RemoteException;

    void onExtraEvent() throws RemoteException;

    void onCompleted(MusicModel model) throws RemoteException;

    void onStopped(int state) throws RemoteException;

    void onNoRight(MusicModel model) throws RemoteException;

    void onChildDataFeedback(long count) throws RemoteException;

    abstract class Stub extends Binder implements IPlayerCallback {
        /**
         * The key that attachInterface registers and queryLocalInterface looks up; both must use
         * this same string, or asInterface returns null.
         */
        private static final String DESCRIPTOR = "com.alvalia.kt.ktandroid.IPlayerCallback";

        public Stub() {
            // Registers this object as the local implementation, so queryLocalInterface on this
            // binder hands back the object itself.
            attachInterface(this, DESCRIPTOR);
        }

        public static IPlayerCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A binder with no local interface, or one of another type, yields null rather than
            // being wrapped.
            return iin instanceof IPlayerCallback ? (IPlayerCallback) iin : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
