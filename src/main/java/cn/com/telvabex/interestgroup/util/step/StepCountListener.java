/*
 * Declares countStep, which StepCount implements to tally one peak per call.
 */
package cn.com.telvabex.interestgroup.util.step;

/**
 * 步数统计接口回调
 */

public interface StepCountListener {
   public void countStep();
}
