// Stand-in for the missing runtime library (anywheresoftware.b4a), written from this project's callers.
package anywheresoftware.b4a.objects;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import anywheresoftware.b4a.BA;

/** A list of single-line rows; raises <event>_itemclick(position, value). */
public class ListViewWrapper extends ViewWrapper<ListView> {
	private final SingleLineLayout singleLineLayout = new SingleLineLayout();
	private final ArrayList<CharSequence> items = new ArrayList<CharSequence>();
	private final BaseAdapter adapter = new BaseAdapter() {
		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/** A row: the template label's text size, gravity and width, at ItemHeight. */
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView template = singleLineLayout.Label.getObject();
			LinearLayout row = new LinearLayout(parent.getContext());
			row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					singleLineLayout.itemHeight));
			TextView label = new TextView(parent.getContext());
			label.setSingleLine(true);
			label.setTextSize(TypedValue.COMPLEX_UNIT_PX, template.getTextSize());
			label.setTextColor(template.getTextColors());
			label.setGravity(template.getGravity());
			label.setText(items.get(position));
			ViewGroup.LayoutParams lp = template.getLayoutParams();
			row.addView(label, new LinearLayout.LayoutParams(lp == null ? ViewGroup.LayoutParams.MATCH_PARENT
					: lp.width, ViewGroup.LayoutParams.MATCH_PARENT));
			return row;
		}
	};

	/** The layout of every row: its height and its label. */
	public static class SingleLineLayout {
		int itemHeight = 50;
		public final LabelWrapper Label = new LabelWrapper();

		public void setItemHeight(int height) {
			itemHeight = height;
		}
	}

	@Override
	public void innerInitialize(final BA ba, String eventName) {
		singleLineLayout.Label.setObject(new TextView(getObject().getContext()));
		singleLineLayout.Label.getObject().setGravity(android.view.Gravity.CENTER_VERTICAL);
		getObject().setAdapter(adapter);
		this.ba = ba;
		this.eventName = eventName.toLowerCase(BA.cul);
		getObject().setId(++lastId);
		getObject().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ba.raiseEvent(getObject(), ListViewWrapper.this.eventName + "_itemclick", position, items.get(position));
			}
		});
	}

	public SingleLineLayout getSingleLineLayout() {
		return singleLineLayout;
	}

	public void Clear() {
		items.clear();
		adapter.notifyDataSetChanged();
	}

	public void AddSingleLine(CharSequence text) {
		items.add(text);
		adapter.notifyDataSetChanged();
	}
}
