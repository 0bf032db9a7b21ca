/*
 * Base for loggers. log and logError are final and pass their arguments straight to doLog and
 * doLogError. tagOf builds the shared prefix; for example, a class named Foo gives "[Foo]:".
 */
package com.solbelor.log;

/**
 * 日志实现基类，实现记录日志前一些准备工作，同时保证日志格式统一。<br/>
 * 记录日志必定会带有类名，故不需要手动添加，始终在前面加上类名，这样在查找日志来源时更快。
 *
 */
public abstract class AbstractLogger implements Logger {

	/**
	 * {@inheritDoc}
	 */
	public final void log(Class clazz, Object... body) {
		doLog(clazz, body);
	}

	/**
	 * {@inheritDoc}
	 */
	public final void logError(Class clazz, Throwable ex) {
		doLogError(clazz, ex);
	}

	protected abstract void doLog(Class clazz, Object... body);

	protected abstract void doLogError(Class clazz, Throwable ex);

	/**
	 * 用指定的类信息，生成相同的类信息前缀。日志实现类一般都需要类信息前缀。
	 */
	public static String tagOf(Class clazz) {
		// The char '[' is joined as text because the right-hand operand is a String.
		return '[' + clazz.getSimpleName() + "]:";
	}

}
