/*
 * Sends T values through a Messenger, each one serialized into the Bundle of a new Message, and
 * records when the remote binder dies.
 */
package com.vk.audioipc.core.communication;

import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.vk.audioipc.core.SerializeManager;

/**
 * Использовать в качестве обертки над {@code IBinder} для проверки не помер ли нам сосед и для
 * упрощения вызова {@link Messenger#send(Message)}.
 */
public final class ActionSender<T> implements IBinder.DeathRecipient {
    private final Messenger messenger;
    private final SerializeManager<T> serializer;

    /**
     * Volatile because binderDied runs on a binder thread while isDead is read from others; once
     * set it never goes back to false.
     */
    private volatile boolean dead;

    public ActionSender(Messenger messenger, SerializeManager<T> serializer) throws RemoteException {
        this.messenger = messenger;
        this.serializer = serializer;

        // Registration throws RemoteException if the binder is already dead; send never consults
        // the flag itself.
        messenger.getBinder().linkToDeath(this, 0);
    }

    @Override
    public void
    binderDied() {
        dead = true;
    }

    public final boolean
    isDead() {
        return dead;
    }

    public final void
    send(T message) throws RemoteException {
        // what is 0 and there is no target handler, so the whole payload travels in the data
        // Bundle.
        Message msgObj = Message.obtain(null, 0);
        msgObj.setData(serializer.serialize(message));
        messenger.send(msgObj);
    }
}
