/*
 * Tests start the server once through startStandIn, which publishes its address in the
 * daidaimj.server system property. They then use waitFor to pump the main looper while background
 * requests finish.
 */
package com.sl;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

import stubs.ServerStandIn;

/**
 * The server stand-in of stubs/, started once and pointed at by HttpTask, and a wait for the app's
 * background work.
 */
public final class TestSupport
{
	private static ServerStandIn server;
	/**
	 * Kept across stopStandIn, so a restart listens on the address already published; the first
	 * start passes 0 and takes whatever getPort reports.
	 */
	private static int port;

	/** starts the stand-in, on the port HttpTask was given when it ran before */
	public static void startStandIn() throws IOException
	{
		if (server == null)
		{
			server = new ServerStandIn(port);
			port = server.getPort();
			System.setProperty("daidaimj.server", "http://127.0.0.1:" + port + "/ZL20140130");
		}
	}

	public static void stopStandIn()
	{
		server.stop();
		server = null;
	}

	/** runs the main looper until done holds, for at most ten seconds */
	public static void waitFor(BooleanSupplier done)
	{
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			// Idling the main looper lets posted callbacks run; the 10 ms sleep gives background
			// threads time between checks.
			shadowOf(Looper.getMainLooper()).idle();
			try
			{
				Thread.sleep(10);
			} catch (InterruptedException e)
			{
				throw new AssertionError(e);
			}
		}
	}
}
