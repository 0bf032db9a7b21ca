/*
 * Console logger built on AbstractLogger. Both methods write to System.err, with the tagOf prefix
 * first.
 */
package com.solbelor.log;

import java.io.PrintStream;

/**
 * 控制台日志输出，输出信息包括类信息和日志内容，输出到System.err。
 * 
 */
public final class ConsoleLogger extends AbstractLogger {

	/**
	 * @see AbstractLogger#doLog(Class, Object...)
	 * 
	 */
	public final void doLog(Class clazz, Object... body) {
		PrintStream out = System.err;

		String content;
		// A single argument is appended with no trailing space. Any other count appends each
		// argument plus a space, so ("a", "b") gives "[Foo]:a b " and no arguments give just the
		// tag.
		if (body.length != 1) {
			StringBuilder builder = new StringBuilder();
			builder.append(tagOf(clazz));
			for (Object o : body) {
				builder.append(o).append(' ');
			}
			content = builder.toString();
		}
		else {
			content = new StringBuilder().append(tagOf(clazz)).append(body[0]).toString();
		}

		out.println(content);
	}

	/**
	 * @see AbstractLogger#doLogError(Class, Throwable)
	 */
	public final void doLogError(Class clazz, Throwable ex) {
		PrintStream out = System.err;
		out.print(tagOf(clazz));
		// The tag is printed without a newline, and printStackTrace also writes to System.err, so
		// the trace starts on the tag's line.
		ex.printStackTrace();
	}

}
