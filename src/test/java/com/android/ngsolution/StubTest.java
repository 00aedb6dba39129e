package com.android.ngsolution;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import ngapi.NgApiStub;

/** Runs each test against a fresh NG API stand-in, which the app reaches through the proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class StubTest {

    protected NgApiStub stub;

    @Before
    public void startStub() throws Exception {
        stub = NgApiStub.start();
    }

    @After
    public void stopStub() {
        stub.stop();
    }

    /** Lets the app's requests finish on their threads and their results reach the main thread. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The card that the list's adapter binds at this position. */
    protected static View card(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    protected static String line(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }
}
