/*
 * Declares the controls the player service exposes: transport (play2, pause, stop, seekTo,
 * skipTo), queue handling (setMusicList, updateMusicList, appendMusicList, addMusic, insertMusic,
 * getMusicList), shuffle, repeat and volume, position and duration queries, and registration of
 * IPlayerCallback listeners. The nested Stub is the base an implementation extends, and
 * asInterface recovers that implementation from a bound binder.
 */
package com.alvalia.kt.ktandroid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.alvalia.kt.ktandroid.music.model.MusicModel;
import com.evviro.player.model.PlayerParams;

import java.util.List;

/**
 * Controls of the player service, bound by PlayerController. The service runs in the app's own
 * process, so the binder handed over is always the local Stub.
 */
public interface MusicInterface extends IInterface {

    boolean isPlaying() throws RemoteException;

    void play2() throws RemoteException;

    void pause() throws RemoteException;

    void stop() throws RemoteException;

    void setShuffle(boolean shuff) throws RemoteException;

    void release() throws RemoteException;

    void setPlayIndex(int position) throws RemoteException;

    int getCount() throws RemoteException;

    MusicModel getCurrentMusic() throws RemoteException;

    void setVolume(float volume) throws RemoteException;

    void setRepeatMode(int repeatmode) throws RemoteException;

    void setAutoPause(long position) throws RemoteException;

    void seekTo(long position) throws RemoteException;

    int getCurrentIndex() throws RemoteException;

    List<MusicModel> getMusicList(int offset) throws RemoteException;

    void setMusicList(List<MusicModel> list, int start, int count) throws RemoteException;

    void updateMusicList(List<MusicModel> list, int playPos, int count, boolean playNow) throws RemoteException;

    void appendMusicList(List<MusicModel> list, boolean playNow) throws RemoteException;

    float getVolume() throws RemoteException;

    boolean isShuffle() throws RemoteException;

    long getDuration() throws RemoteException;

    long getPosition() throws RemoteException;

    long getBufferedPosition() throws RemoteException;

    long getTotalTime() throws RemoteException;

    void skipTo(int position) throws RemoteException;

    int getRepeatMode() throws RemoteException;

    int getPlayMode() throws RemoteException;

    int getAudioSessionId() throws RemoteException;

    int setYoungModeFlag(boolean autoplay, boolean playnow) throws RemoteException;

    void setDataSource(String url) throws RemoteException;

    int getStatus() throws RemoteException;

    int checkIpc(long musicid) throws RemoteException;

    void setCurrentMusic(MusicModel model) throws RemoteException;

    PlayerParams getPlayerParams() throws RemoteException;

    void addMusic(MusicModel model) throws RemoteException;

    void insertMusic(MusicModel model) throws RemoteException;

    /**
     * Takes the IPlayerCallback declared alongside this interface, whose Stub also resolves only
     * local binders.
     */
    void addCallback(IPlayerCallback p) throws RemoteException;

    void removeCallback(IPlayerCallback p) throws RemoteException;

    abstract class Stub extends Binder implements MusicInterface {
        /**
         * Differs from IPlayerCallback's descriptor, so querying one interface's binder with the
         * other's key gives null.
         */
        private static final String DESCRIPTOR = "com.alvalia.kt.ktandroid.MusicInterface";

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on it returns the
            // object itself.
            attachInterface(this, DESCRIPTOR);
        }

        public static MusicInterface asInterface(IBinder obj) {
            // A null binder, for example one from a connection not yet made, gives a null
            // interface.
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // The instanceof test also turns a null from queryLocalInterface into null.
            return iin instanceof MusicInterface ? (MusicInterface) iin : null;
        }

        @Override
        public IBinder asBinder() {
            // The Stub is both the binder and the interface, so it hands itself back.
            return this;
        }
    }
}
