/*
 * Shows a flat list of header and child rows in a RecyclerView, where a header's children are the
 * CHILD items that directly follow it in the shared data list. Tapping a header collapses it by
 * moving those children out of the list into its invisibleChildren and notifying a removal;
 * tapping again puts them back after the header and clears the field, so a null invisibleChildren
 * means expanded. Each child row has an edit icon that opens a dialog, sends the typed text with
 * the item's pid through ModifiSubwayDataTask and toasts the result. The type of the item at each
 * position picks which holder onCreateViewHolder builds and which branch onBindViewHolder casts
 * to.
 */
package com.velnolix.toilet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.velnolix.toilet.Task.ModifiSubwayDataTask;

import java.util.ArrayList;
import java.util.List;

public class ExpandableListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * HEADER and CHILD serve both as Item.type values and as view types; an item with any other
     * type matches neither switch case, so onCreateViewHolder returns null for it.
     */
    public static final int HEADER = 0;
    public static final int CHILD = 1;
    /**
     * Static, so a listener set through any adapter instance replaces it for every instance.
     */
    private static OnItemClickListener mListener;
    /**
     * Held by reference: collapsing and expanding remove and insert elements in this same list, so
     * the caller's list changes with it.
     */
    private List<Item> data;
    private Context mctx;

    public ExpandableListAdapter(Context context,List<Item> data) {
        this.data = data;
        mctx = context;
    }

    public static class Item {
        public int type;
        public int resId;
        /**
         * Always four slots: index 0 is the name shown in both row kinds, 1 and 2 are joined into
         * the child's tag line, and 3 is the child's detail text.
         */
        public String[] subinfo;
        /**
         * Sent to ModifiSubwayDataTask when an edit reason is submitted for this child.
         */
        public int pid;


        // only for header item
        public List<Item> invisibleChildren;

        /**
         * Leaves all four subinfo entries null and type at 0, which is HEADER.
         */
        public Item() {
            subinfo = new String[4];
        }

        // create an item using resource id
        public Item(int type, int resId,String nm,String updown,String gate,String detail,int pid) {
            this.type = type;
            this.resId = resId;
            subinfo = new String[4];
            this.pid = pid;
            subinfo[0]=nm;
            subinfo[1]=updown;
            subinfo[2]=gate;
            subinfo[3]=detail;
        }
    }

    private static class ListHeaderViewHolder extends RecyclerView.ViewHolder {

        public ImageView ivsubno,btn_expand_toggle;
        public TextView tvsubnm;
        public RelativeLayout rlitem;

        
        /**
         * Set on every bind so the click handler can look up the header's current index, which
         * shifts as other headers collapse or expand.
         */
        public Item refferalItem; // reference back to parent (for only headers)

        public ListHeaderViewHolder(View itemView) {
            super(itemView);
            ivsubno = itemView.findViewById(R.id.iv_subno);
            btn_expand_toggle = itemView.findViewById(R.id.btn_expand_toggle);
            tvsubnm = itemView.findViewById(R.id.tv_subnm);
            rlitem = itemView.findViewById(R.id.rl_item);

        }
    }

    /**
     * Holds the child row views; refferalItem is never set in onBindViewHolder, so it stays null.
     */
    private static class ListChildViewHolder extends RecyclerView.ViewHolder {
        
        public TextView tvsubnm;
        public TextView tvupdown;
        public TextView tvdetail;
        public TextView tvgate;
        public ImageView ivedit;

       

        public Item refferalItem;

        public ListChildViewHolder(View itemView) {
            super(itemView);
            tvsubnm = itemView.findViewById(R.id.tv_subnm);
            tvupdown = itemView.findViewById(R.id.tv_updown);
            tvdetail = itemView.findViewById(R.id.tv_detail);
            tvgate = itemView.findViewById(R.id.tv_gate);
            ivedit = itemView.findViewById(R.id.iv_edit);

        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The item type, not the holder class, drives the cast below, so a holder built for
        // another view type would throw ClassCastException here.
        final Item entry = data.get(position);
        switch (entry.type) {
            case HEADER:
                final ListHeaderViewHolder headerHolder = (ListHeaderViewHolder) viewHolder;

                headerHolder.refferalItem = entry;
                headerHolder.ivsubno.setImageResource(entry.resId);
                // Null means the children are currently in the data list, so the minus icon is
                // shown.
                if (entry.invisibleChildren == null) {
                    headerHolder.btn_expand_toggle.setImageResource(R.drawable.ic_minus);
                } else {
                    headerHolder.btn_expand_toggle.setImageResource(R.drawable.ic_plus);
                }
                headerHolder.tvsubnm.setText(entry.subinfo[0]);
                // A fresh listener is attached on every bind, replacing the one from the item this
                // recycled holder showed before.
                headerHolder.rlitem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (entry.invisibleChildren == null) {
                            entry.invisibleChildren = new ArrayList<Item>();
                            int count = 0;
                            // 헤더의 위치
                            int pos = data.indexOf(headerHolder.refferalItem);
                            // 헤더 바로 뒤의 자식들을 빼서 헤더에 보관
                            while (data.size() > pos + 1 && data.get(pos+1).type == CHILD) {
                                entry.invisibleChildren.add(data.remove(pos+1));
                                count++;
                            }
                            // Reports the removed range (1, 2 in the example) so the RecyclerView
                            // animates only those rows instead of rebinding everything.
                            notifyItemRangeRemoved(pos+1, count);
                            headerHolder.btn_expand_toggle.setImageResource(R.drawable.ic_plus);//자식 닫을 때 모양
                        } else {
                            int pos = data.indexOf(headerHolder.refferalItem);
                            int index = pos + 1;
                            // Reinserts in stored order at consecutive indexes, restoring the
                            // exact sequence that was removed.
                            for (Item item : entry.invisibleChildren) {//보관한 자식을 헤더 뒤에 다시 넣음
                                data.add(index, item);
                                index++;
                            }
                            // index ends at pos + 1 + n, so index - pos - 1 is n. With pos 0 and
                            // two children, index is 3 and the count is 2.
                            notifyItemRangeInserted(pos + 1, index - pos - 1);// 마지막 인덱스- 처음 = 자식 개수
                            headerHolder.btn_expand_toggle.setImageResource(R.drawable.ic_minus);//자식 열 때 모양


                            // Setting null marks the header expanded again; the next tap collapses
                            // it.
                            entry.invisibleChildren = null;// 비움
                        }
                    }
                });

                break;
            case CHILD:
                final ListChildViewHolder childHolder = (ListChildViewHolder) viewHolder;
                childHolder.tvsubnm.setText(entry.subinfo[0]);
                // Combines subinfo[1] and subinfo[2] into one label; a null slot appears as the
                // text "null".
                childHolder.tvupdown.setText("#"+entry.subinfo[1]+" #지하철 게이트 "+entry.subinfo[2]+"부");
                childHolder.tvdetail.setText(entry.subinfo[3]);
                childHolder.ivedit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {


                        // The inflater and dialog use the adapter's context, which must be able to
                        // host an AlertDialog.
                        LayoutInflater inflater = (LayoutInflater)mctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        final View dialogView = inflater.inflate(R.layout.custom_dialog_sendmessage, null);
                        AlertDialog.Builder dialog_list = new AlertDialog.Builder(mctx); //AlertDialog.Builder 객체 생성
                        dialog_list.setView(dialogView);
                        // Not cancelable, so only the two buttons below close it.
                        dialog_list.setCancelable(false);
                        final AlertDialog adlg = dialog_list.create();//얼럿 다이얼로그 객체 생성
                        adlg.show();
                        TextView text = dialogView.findViewById(R.id.txt_ment);
                        Button btnyes = dialogView.findViewById(R.id.btn_send);
                        Button btnno = dialogView.findViewById(R.id.btn_cancel);
                        text.setText("수정하고자 하는 사유를 적어주세요.");
                        btnyes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Read at click time from the dialog's own view, so it holds
                                // whatever the user typed.
                                AutoCompleteTextView txt = dialogView.findViewById(R.id.txt_reason);
                                // Text that is empty after trimming is rejected with a toast and
                                // the dialog stays open for another try.
                                if(txt!=null&&!txt.getText().toString().trim().equals("")){
                                    String message = txt.getText().toString().trim();

                                    // The task is started without waiting; its result callback
                                    // tells the outcome when the reply arrives.
                                    new ModifiSubwayDataTask(entry.pid,message,new ModifiSubwayDataTask.ModifiSubwaydataResultListener() {
                                        @Override
                                        public void onResultModifiSubwaydata(boolean result) {
                                            Toast.makeText(mctx,result ? "정상 등록되었습니다. 검토 후 반영하도록 하겠습니다." : "등록에 실패했습니다. 잠시 후 다시 시도해주세요.",Toast.LENGTH_SHORT).show();
                                        }
                                    }).execute();

                                    // Dismissed right after starting the task, without waiting for
                                    // its result; the toast in the callback still uses mctx.
                                    adlg.dismiss();
                                }
                                else{
                                    Toast.makeText(mctx,"요청하시는 사유를 적어주세요.",Toast.LENGTH_SHORT).show();

                                }


                            }
                        });
                        // Cancel only closes the dialog; nothing is sent.
                        btnno.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) { adlg.dismiss();

                            }
                        });

                    }
                });
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        View view;
        // Stays null for any viewType other than HEADER or CHILD.
        RecyclerView.ViewHolder viewHolder = null;

        switch (viewType) {

            case HEADER:
                LayoutInflater inflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // attachToRoot is false because the RecyclerView attaches the row view itself.
                view = inflater.inflate(R.layout.list_header, viewGroup, false);

                viewHolder = new ListHeaderViewHolder(view);
                break;

            case CHILD:
                LayoutInflater inflater1 = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater1.inflate(R.layout.list_child, viewGroup, false);

                viewHolder = new ListChildViewHolder(view);
                break;
        }
        return viewHolder;
    }

    /**
     * Only stores the listener; nothing in this adapter calls it.
     */
    public void setOnItemClickListener (OnItemClickListener listener){
        mListener = listener;
    }
    public interface OnItemClickListener{
        void onItemClick(int position);
    }


}
