/*
 * Shows a full-width dialog anchored to the bottom in one of two layouts, fixed by the
 * constructor. The FragmentActivity constructor selects mode 0, a layout with two buttons and a
 * close view. The (Context, theme) constructor selects mode 1, a grid filled by ProvinceAdapter
 * whose taps go to ItemClickHandler action 0. The back key dismisses the dialog in both modes.
 */
package app.dialog;

import app.album.ProvinceAdapter;
import app.state.ListBinding;
import app.util.view.ViewFinder;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

public final class PopupDialog extends Dialog
{
    /**
     * These are untyped slots whose contents depend on the mode. In mode 0 they hold the two
     * buttons. In mode 1 primaryView holds the grid's ListBinding, and secondaryView keeps
     * whatever the caller set before show, because mode 0's onCreate would overwrite it but mode
     * 1's does not.
     */
    public Object primaryView;
    public Object secondaryView;
    /**
     * Each switch in this class handles only 0 and 1, so any other value would leave onCreate and
     * show doing nothing.
     */
    public final int layoutMode; // 0 ,1 

    public PopupDialog(Context context, int theme) {
        super(context, theme);
        this.layoutMode = 1;   
    }

	public PopupDialog(FragmentActivity activity) {
		super(activity, 2131887186);
		this.layoutMode = 0;
	}

	@Override
	public final void onBackPressed() {
    	switch (this.layoutMode) {
    	case 0 :
    	      this.dismiss();
    	    break;
    	case 1 :
    		this.dismiss();
    	    break;
    	}
       
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
    	switch (this.layoutMode) {
    	case 0 :
    		super.onCreate(savedInstanceState);
    	    this.setCancelable(false);
    	    this.setContentView(2131558507);
    	    this.primaryView = (Button) this.findViewById(2131361948);
    	    this.secondaryView = (Button) this.findViewById(2131361949);
    	    // The close view dismisses the dialog through ClickHandler action 0.
    	    this.findViewById(2131361973).setOnClickListener(new ClickHandler(0,this));
    	    this.setCanceledOnTouchOutside(true);
    	    return;
    	case 1:
    		super.onCreate(savedInstanceState);
    	    this.setCancelable(false);
    	    View view = this.getLayoutInflater().inflate(2131558465, (ViewGroup)null, false);
    	    GridView gridView = (GridView)ViewFinder.find(2131362124, view);
    	    // A layout without the grid fails at once with a NullPointerException that names the
    	    // missing view's resource.
    	    if (gridView == null) {
    	        String message = "Missing required view with ID: ";
    	        Resources resources = view.getResources();
    	        message = message + resources.getResourceName(2131362124);
    	        NullPointerException exception = new NullPointerException(message);
    	        throw exception;
    	    } else {
    	        LinearLayout layout = (LinearLayout)view;
    	        // The ListBinding keeps the root layout and the grid together. The code below
    	        // reads the grid back through its listView field.
    	        this.primaryView = new ListBinding(layout, gridView, 3);
    	        this.setContentView(layout);
    	        GridView grid = (GridView)((ListBinding)this.primaryView).listView;
    	        Context context = this.getContext();
    	        ProvinceAdapter adapter = new ProvinceAdapter();
    	        adapter.context = context;
    	        grid.setAdapter(adapter);
    	        ((GridView)((ListBinding)this.primaryView).listView).setOnItemClickListener(new ItemClickHandler(this,0));
    	        this.setCanceledOnTouchOutside(true);
    	        return;
    	    }
    	    
    	}
       
    }

    @Override
    public final void show() {
    	switch (this.layoutMode) {
    	case 0 :
    	    super.show();
    	    // On every show, the window is set to gravity 80 (bottom), and width -1 stretches it
    	    // to full width.
    	    this.getWindow().setGravity(80);
    	    WindowManager.LayoutParams attributes = this.getWindow().getAttributes();
    	    attributes.width = -1;
    	    this.getWindow().setAttributes(attributes);
    	    return;
    	case 1 :
    	    super.show();
    	    this.getWindow().setGravity(80);
    	    WindowManager.LayoutParams params = this.getWindow().getAttributes();
    	    params.width = -1;
    	    this.getWindow().setAttributes(params);
    	    return;
    	}
    	
    }
}
