/*
 * Runs one long task on a background thread while a progress dialog tracks it, and survives
 * configuration changes because the fragment is retained. The task posts to a Handler made in
 * execute. A message with nonzero arg1 sets the maximum. The finish code, sent after executeTask
 * returns, closes the dialog and calls taskExecuted. Any other message advances progress by one
 * and shows msg.obj as text. progress and max live in the fragment, so when a new activity
 * attaches mid-task, onAttach rebuilds the dialog at the same point.
 */
package com.talbeTro.lite.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbeTro.lite.R;

public class TaskFragment extends Fragment {
	    
    private int progress;
    private int max;
    
    private static final int TASK_FINISCHED = -3;
   
    public interface TaskListener {
        void executeTask(Activity activity, Handler handler);
        void taskExecuted(Activity activity);
    }
    
    private boolean threadIsRunning;
    
    private ProgressDialog pd;

    /**
     * Set this fragment to be -retained- during configuration change
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// An invisible placeholder view. The fragment shows its UI only through the dialog.
    	TextView tv = new TextView(getActivity());
		tv.setVisibility(View.GONE);
		return tv;
    }
    
    public void onDetach(){
    	super.onDetach();
    	// The dialog belongs to the departing activity, so it is dropped here and recreated in
    	// onAttach.
    	if (pd != null){
    		pd.cancel();
    		pd = null;
    	}
    	
    }
    
    public void onAttach(Activity activity){
    	super.onAttach(activity);
    	if (threadIsRunning)
    		pd = createAndShowProgressBar(activity);
    }

    /**
     * Execute the Long running Task Method
     * 
     */
    public void execute(final Activity activity, final TaskListener taskListener) {
    	if (pd == null)
    		pd = createAndShowProgressBar(activity);
    	
    	// new Handler() binds to the calling thread's Looper, so execute must be called on a
    	// thread that has one, and messages are handled on that thread.
    	final Handler handler = new Handler(){
            public void handleMessage(Message msg) {
            	if (msg.arg1 != 0){
            		max = msg.arg1;
            		if (pd != null)
            			pd.setMax(max);
            	}else if (msg.what == TASK_FINISCHED){
    	        	synchronized(TaskFragment.class){
    		    		if (pd != null){
    		    			pd.cancel();
    		    			pd = null;
    		    		}
    		    		threadIsRunning = false;
    	        	}
	    	        // If no activity is attached when the task ends, taskExecuted is skipped.
	    	        if (taskListener != null && getActivity() != null)
	    	        	taskListener.taskExecuted(getActivity());
        		} else {
        			progress++;
        			synchronized(TaskFragment.class){
        				if (pd != null){
        					pd.setProgress(progress);
	        				// obj must be non-null on progress messages, since toString is called
	        				// on it.
	        				pd.setMessage(msg.obj.toString());
        				}
        			}
        		}
    		}
    	};
    	
		Thread thread = new Thread(){
			public void run() {
				taskListener.executeTask(activity, handler);
				handler.sendEmptyMessage(TASK_FINISCHED);
			}
		};
		
    	// progress is reset and the running flag is set under the same class lock the handler
    	// uses.
    	synchronized(TaskFragment.class){
    		progress = 0;
    		thread.start();
    		threadIsRunning = true;
    	}
        
    }   

	private ProgressDialog createAndShowProgressBar(Activity activity) {
		ProgressDialog pd = new ProgressDialog(activity);
		pd.setTitle(activity.getText(R.string.preparing_apps_list));
		pd.setMessage(activity.getText(R.string.please_wait_loading));
		pd.setIndeterminate(false);
		pd.setCancelable(false);
	    pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	    // A max of 0 means the task has not reported a maximum yet, so the dialog keeps its own.
	    if (max != 0)
	    	pd.setMax(max);
	    pd.setProgress(progress);
		pd.show();
		return pd;
	}
}
