package com.solbelor.log;

/**
 * 日志接口。
 * 其方法log(Class, Object ...)/logError(Class, Throwable)不同类级别使用，
 * 日志中应打印相应的类名，方便查找、处理。
 * 
 * 日志作为程序的输出，可能的形式有：输出到控制台、输出到文件等，
 * 具体的形式通过日志实现(Logger)来实现。
 */
public interface Logger {

	/**
	 * 用实际类信息来输出日志，使用格式见AbstractLogger.
	 * 
	 * @param body
	 *            参数集
	 * @see AbstractLogger
	 */
	public void log(Class clazz, Object... body);

	/**
	 * 输出实际类中的异常信息，使用较简单：
	 * <ol>
	 * <li>带类信息
	 * <li>可输出异常类型
	 * <li>可输出异常的具体文字信息。
	 * </ol>
	 */
	public void logError(Class clazz, Throwable ex);

}
