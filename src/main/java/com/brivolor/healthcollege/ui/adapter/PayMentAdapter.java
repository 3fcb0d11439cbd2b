/*
 * Binds a list of ToPayCostBean to a ListView, with one payment_topaycostlist row per bean showing
 * its title, money, order date and order number. Rows are recycled through a ViewHolder kept in
 * the view tag. A null bean field shows as empty text. The list is held by reference, so the
 * adapter always reads the caller's current list.
 */
package com.brivolor.healthcollege.ui.adapter;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivolor.healthcollege.R;
import com.brivolor.healthcollege.bean.ToPayCostBean;
import com.brivolor.healthcollege.support.asyncdrawable.BitmapDownloader;

import java.util.List;

public class PayMentAdapter extends BaseAdapter {

    protected List<ToPayCostBean> list;

    protected LayoutInflater inflater;

    protected int defaultBG;

    protected ListView listview;


    /**
     * The fragment must already be attached to an activity, because the inflater comes from
     * getActivity().
     */
    public PayMentAdapter(Fragment context, List<ToPayCostBean> list,
                          BitmapDownloader commander,ListView listview) {
        this.list = list;

            this.inflater = context.getActivity().getLayoutInflater();


        this.listview = listview;

        this.listview.setRecyclerListener(new AbsListView.RecyclerListener() {
            @Override
            public void onMovedToScrapHeap(View view) {
            }
        });
    }

    private List<ToPayCostBean> getList() {
        return list;
    }

    @Override
    public int getCount() {
        // A null or empty list gives a count of 0, so the ListView shows no rows instead of
        // failing on size().
        if(getList()!=null && getList().size()>0){
            return getList().size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return getList().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, whatever its position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;
        // A convertView is reused only if it carries a holder tag. Otherwise a row is inflated
        // with the parent and attachToRoot false: it gets the ListView's layout params but is not
        // added to the ListView directly.
        if (null != convertView && null != convertView.getTag()) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.payment_topaycostlist, parent,false);



            holder.title = (TextView) convertView.findViewById(R.id.listcost_title);
            holder.money = (TextView) convertView.findViewById(R.id.listcost_money);
            holder.orderdate = (TextView) convertView.findViewById(R.id.listcost_date);
            holder.ordernumber = (TextView) convertView.findViewById(R.id.listcost_number);

            convertView.setTag(holder);
        }
        ToPayCostBean topaycostbean = list.get(position);
        
        // Attaches the bean to the title view, so code holding a row can get back its
        // ToPayCostBean.
        holder.title.setTag(topaycostbean);
        holder.title.setText(topaycostbean.getTitle() != null ? topaycostbean.getTitle() : "");
        holder.money.setText(topaycostbean.getMoney() != null ? topaycostbean.getMoney() : "");
        holder.orderdate.setText(topaycostbean.getOrderdate() != null ? topaycostbean.getOrderdate() : "");
        holder.ordernumber.setText(topaycostbean.getOrdernumber() != null ? topaycostbean.getOrdernumber() : "");

        return convertView;
    }


    private class ViewHolder {
        TextView title;

        TextView money;

        TextView orderdate;

        TextView ordernumber;

        RelativeLayout listview_root;
    }
}
