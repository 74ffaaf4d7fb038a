/*
 * Binds each string of a list to a row that pairs an icon with the string's text, choosing the
 * icon from the row's position rather than from the text. getView reuses a recycled row when the
 * list hands one back and keeps the row's two child views in a ViewHolder stored as the row's tag,
 * so findViewById runs only when a row is first inflated.
 */
package cn.zalveTo.application.winclass.more.common;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zalveTo.application.winclass.R;

import java.util.ArrayList;

//更多页面的 自定义适配器
public class MoreAdapter extends ArrayAdapter<String> {

  	/**
  	 * The same list object passed to the superclass; getView reads each row's text from it by
  	 * position.
  	 */
  	public ArrayList<String> items;
  	private int textViewResourceId;
  	private LayoutInflater vi;
  	private Context context;
    /**
     * Caches the icon and text views of one inflated row so a recycled row needs no view lookups.
     */
    static class ViewHolder {
		public ImageView imgv;
		public TextView tvMid;
	}

    public MoreAdapter(Context context,  int textViewResourceId, ArrayList<String> items) {
        super(context, textViewResourceId, items);
        this.textViewResourceId = textViewResourceId;
        vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.items = items;
        this.context = context;
    }

    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

    	ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so the inflater does not apply the layout root's layout
            // params; the row comes from the layout id given to the constructor.
            convertView = vi.inflate(textViewResourceId, null);
            holder = new ViewHolder();
            holder.imgv =  (ImageView)convertView.findViewById(R.id.imgIcon);
            holder.tvMid = (TextView)convertView.findViewById(R.id.tvMidInfo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
 
        // A null entry leaves the row untouched, so a recycled row keeps the icon and text of the
        // item it last showed.
        if (items.get(position) != null) {

        	// Position decides the icon: 0 gets icon_wordbook, 1 icon_fav, 2, 5 and 6 icon_user, 3
        	// icon_synize, 4 icon_app_list; rows at 7 or beyond keep whatever icon the view
        	// already had.
        	switch(position) 
        	{

        	case -1:
        		holder.imgv.setImageResource(R.drawable.icon_wrongbook);
        		break;
        	case 0:
        		holder.imgv.setImageResource(R.drawable.icon_wordbook);
        		break;
        	case 1:
        		holder.imgv.setImageResource(R.drawable.icon_fav);
        		break;
        	case 2:
        		holder.imgv.setImageResource(R.drawable.icon_user);
        		break;
        	case 3:
        		holder.imgv.setImageResource(R.drawable.icon_synize);
        		break;
        	case 4:
        		holder.imgv.setImageResource(R.drawable.icon_app_list);
        		break;
        	case 5:
        		holder.imgv.setImageResource(R.drawable.icon_user);
        		break;
        	case 6:
        		holder.imgv.setImageResource(R.drawable.icon_user);
        		break;
        	}
	
            
            holder.tvMid.setText(items.get(position));       
        }
    
        return convertView;
    }
    
   
}
