/*
 * Shows a bottom-anchored picker that lists date and time formats for a TimeElement. When either
 * button closes it, the element's chosen format strings are copied into two text views of the
 * caller's row. The constructor inflates the layout and finds the target views. dateformat must
 * then be called to attach a DateAdapter and show the dialog, because onClick reads the element it
 * stores. The locale country decides which string arrays feed the text.
 */
package com.zenvania.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.zenvania.app.R;
import com.zenvania.app.adapter.DateAdapter;
import com.zenvania.app.view.stv.core.TimeElement;

public class DateDialog extends Dialog implements View.OnClickListener{
	private ListView list_date;
	private Context context;
	private TextView tv_sure,tv_cancel;
	private TextView date_view,time_view;
	private TimeElement el;
	private DateAdapter dateAdapter;
	private View convertView;
	
	/**
	 * date_view is the caller's row. Its time_date and time_time children receive the result text.
	 */
	public DateDialog(@NonNull Context context, View date_view) {
        super(context, R.style.quick_option_dialog);
        this.context=context;
        this.date_view=(TextView) date_view.findViewById(R.id.time_date);
        this.time_view=(TextView) date_view.findViewById(R.id.time_time);
        convertView = getLayoutInflater().inflate(R.layout.activity_datedialog, null);

        tv_sure=convertView.findViewById(R.id.tv_sure);
        tv_cancel=convertView.findViewById(R.id.tv_cancel);
        tv_sure.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        list_date=convertView.findViewById(R.id.list_date);
        
    	// Called before setContentView, because Android requires window features to be requested
    	// before content is added.
    	requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(convertView);
        // Touches outside the dialog do not close it.
        setCanceledOnTouchOutside(false);
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		Window dialogWindow = this.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);

        // Sets full width and a fixed 240 dp height, converted to pixels with the display density.
        // For example, at density 2.0 the height is 480 px.
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240, context.getResources().getDisplayMetrics());
		this.getWindow().setAttributes(lp);
    }
	
	/**
	 * Must run before either button is pressed, since onClick indexes el's choice arrays with
	 * el.date_format and el.time_format.
	 */
	public void dateformat(Context context, TimeElement element, int format){
		this.el=element;
		dateAdapter=new DateAdapter(context, el, format);

		list_date.setAdapter(dateAdapter);
		show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:	
				dismiss();
				// For country CN the date comes from date_choice and the time from time_choiceTW.
				// For TW both come from the TW arrays. On cancel, any other country leaves both
				// text views unchanged.
				if(context.getResources().getConfiguration().locale.getCountry().equals("CN")){
					date_view.setText(el.date_choice[el.date_format].trim());
					time_view.setText(el.time_choiceTW[el.time_format].trim());
				}else if(context.getResources().getConfiguration().locale.getCountry().equals("TW")){
					date_view.setText(el.date_choiceTW[el.date_format].trim());
					time_view.setText(el.time_choiceTW[el.time_format].trim());
				}
			break;
		case R.id.tv_sure:
				dismiss();
				if(context.getResources().getConfiguration().locale.getCountry().equals("CN")){
					date_view.setText(el.date_choice[el.date_format].trim());
					time_view.setText(el.time_choiceTW[el.time_format].trim());
				}else if(context.getResources().getConfiguration().locale.getCountry().equals("TW")){
					date_view.setText(el.date_choiceTW[el.date_format].trim());
					time_view.setText(el.time_choiceTW[el.time_format].trim());
				}else{
					date_view.setText(el.date_choiceTW[el.date_format].trim());
					time_view.setText(el.time_choiceTW[el.time_format].trim());
				}
			break;
		}
	}

}
