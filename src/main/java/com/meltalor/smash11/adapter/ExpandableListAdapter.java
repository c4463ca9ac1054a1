/*
 * Feeds an ExpandableListView of scoring rules. Each group row shows a header's title, its icon
 * and an arrow that follows its expanded state. Its children are looked up in a map by the
 * header's id and show a title, a description and points. Group and child ids are just their
 * positions, and rows are reused through convertView whenever the list offers one.
 */
package com.meltalor.smash11.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltalor.smash11.R;
import com.meltalor.smash11.model.PointSystemChildItem;
import com.meltalor.smash11.model.PointSystemHeaderItem;

import java.util.HashMap;
import java.util.List;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

    private Context _context;
    private List<PointSystemHeaderItem> _listDataHeader; // header items
    // child items keyed by header id
    private HashMap<String, List<PointSystemChildItem>> _listDataChild;

    public ExpandableListAdapter(Context context, List<PointSystemHeaderItem> listDataHeader,
                                 HashMap<String, List<PointSystemChildItem>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // Children are found by the header's getId() in the map; this assumes the id has an entry,
        // and getChildrenCount reports 0 when it has none, so the list asks for no such children.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition).getId()).get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions, which is why hasStableIds returns false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // A recycled row from the list is reused; only when none is offered is a new one inflated,
        // with no parent.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_point_system_child, null);
        }

        TextView list_point_system_child_textView_title = convertView.findViewById(R.id.list_point_system_child_textView_title);
        TextView list_point_system_child_textView_des = convertView.findViewById(R.id.list_point_system_child_textView_des);
        TextView list_point_system_child_textView_point = convertView.findViewById(R.id.list_point_system_child_textView_point);

        list_point_system_child_textView_title.setText(_listDataChild.get(_listDataHeader.get(groupPosition).getId()).get(childPosition).getTitle());
        list_point_system_child_textView_des.setText(_listDataChild.get(_listDataHeader.get(groupPosition).getId()).get(childPosition).getDes());
        list_point_system_child_textView_point.setText(_listDataChild.get(_listDataHeader.get(groupPosition).getId()).get(childPosition).getPoints()+"");

        // Any minus sign in the points text picks the first colour, so "-2" gets it and "4" gets
        // the second; the points are matched as text, not parsed.
        if(_listDataChild.get(_listDataHeader.get(groupPosition).getId()).get(childPosition).getPoints().contains("-")) {
            list_point_system_child_textView_point.setTextColor(Color.parseColor("#f15555"));
        } else {
            list_point_system_child_textView_point.setTextColor(Color.parseColor("#007b12"));
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A header id with no entry in the map gives 0 rather than failing.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition).getId()) == null ? 0 : this._listDataChild.get(this._listDataHeader.get(groupPosition).getId()).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.list_point_system_header, null);
        }


        TextView list_point_system_header_textView_title = convertView.findViewById(R.id.list_point_system_header_textView_title);
        ImageView list_point_system_header_imageView_arrow =convertView.findViewById(R.id.list_point_system_header_imageView_arrow);
        ImageView list_point_system_header_imageView_icon =convertView.findViewById(R.id.list_point_system_header_imageView_icon);

        list_point_system_header_textView_title.setText(_listDataHeader.get(groupPosition).getTitle());
        // getImage() is used as a drawable resource id.
        list_point_system_header_imageView_icon.setImageResource(_listDataHeader.get(groupPosition).getImage());

        // The arrow is set on every call from isExpanded, so a recycled row never keeps another
        // group's arrow.
        if (isExpanded){

            list_point_system_header_imageView_arrow.setImageDrawable(_context.getResources().getDrawable(R.drawable.grey_arrow));

        }else{

            list_point_system_header_imageView_arrow.setImageDrawable(_context.getResources().getDrawable(R.drawable.down_arrow_ic));
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // False because ids are positions, which change whenever the lists change.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
