/*
 * Turns peak callbacks into a step total that it passes to one listener through stepsChanged. The
 * counters are static, so all instances share them. setSteps resets both the total and the base to
 * the given value and clears the run.
 */
package cn.com.telvabex.interestgroup.util.step;

import android.content.Context;
import android.os.Handler;

public class StepCount implements StepCountListener {

	public static int count = 0;
	private static int mCount = 0;
	private static int beforeCount = 0;
	private StepValuePassListener mListeners;

	long timeOfLastPeak = 0;
	long timeOfThisPeak = 0;
	Handler handler = new Handler();
	private Context context;
	
	public StepCount(Context mContext){
		this.context = mContext;
	}
	
	@Override
	public void countStep() {
		timeOfLastPeak = timeOfThisPeak;
		timeOfThisPeak = System.currentTimeMillis();
		// A gap of 3000 ms or more starts a new run and saves the total as its base. For example,
		// with a base of 40, the tenth quick peak gives a total of 50.
		if (timeOfThisPeak - timeOfLastPeak >= 3000) {
			count = 1;
			beforeCount = mCount;
		} else {		
			count++;			
			if (count>=10) {
				mCount = count+beforeCount;
				notifyListener();
			}
		}
		
	}
	
	public void initListener(StepValuePassListener listener) {
		mListeners = listener;
	}
	
	public void notifyListener() {
		if (mListeners!=null) {
			((StepValuePassListener)mListeners).stepsChanged(mCount);
		}
	}
	
	public void setSteps(int i){
		mCount = i;
		beforeCount = i;
		count = 0;
	}
}
