/*
 * Declares the callback through which StepCount passes its updated step total.
 */
package cn.com.telvabex.interestgroup.util.step;

/**
 * 步数变化回调函数
 */

public interface StepValuePassListener {
	public void stepsChanged(int value);
}
