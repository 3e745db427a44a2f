/*
 * Keeps one server stub per JVM, started lazily, and can restart it on the same port.
 */
package com.ixtezo.huntingjob_b;

import java.io.File;

import jobserver.JobServer;

/**
 * 测试用：在本机空闲端口上启动一次服务器替身（jobserver），并把 jobserver.url 指向它
 */
public class TestServer
{
	private static JobServer server;

	public static synchronized JobServer get()
	{
		if (server == null)
		{
			// Port 0 lets the stub pick a free port, and the property points the app at it.
			server = JobServer.start(0, new File("stubs/jobserver/sample-data.json"));
			System.setProperty("jobserver.url", server.url());
		}
		return server;
	}

	/** 停止服务器，之后在同一端口上重新启动（数据清空） */
	public static synchronized void restart(Runnable whileDown)
	{
		int port = get().port();
		server.stop();
		try
		{
			whileDown.run();
		}
		finally
		{
			// The restart sits in finally, so a failing callback still leaves a server running.
			server = JobServer.start(port, new File("stubs/jobserver/sample-data.json"));
		}
	}
}
