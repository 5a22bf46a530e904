/*
 * Shows a studio's coaches in three horizontal lists: adopted, awaiting review and surrendered.
 * Each onResume shows a progress dialog and queues a Volley request for the studio whose id came
 * in the fragment arguments. Any BaseBean posted on the default EventBus then reaches
 * onEventMainThread, which dismisses the dialog and, for a VenueAllDataBean, rebuilds all three
 * adapters and click handlers. The root view is inflated once and kept across view destruction,
 * while EventBus registration follows the view lifecycle: registered in onCreateView, unregistered
 * in onDestroyView. Tapping a coach opens CoachDetailsActivity with that coach and a number
 * identifying its list.
 */
package com.dalbevik.coachstudio.studio.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.dalbevik.coachstudio.R;
import com.dalbevik.coachstudio.studio.activity.CoachDetailsActivity;
import com.dalbevik.coachstudio.studio.adapter.MyBaseAdapter;
import com.dalbevik.coachstudio.studio.adapter.MyViewHolder;
import com.dalbevik.coachstudio.studio.application.MyApplication;
import com.dalbevik.coachstudio.studio.bean.BaseBean;
import com.dalbevik.coachstudio.studio.bean.VenueAllDataBean;
import com.dalbevik.coachstudio.studio.reqeust.MyStringReqeust;
import com.dalbevik.coachstudio.studio.view.CircleImageView;
import com.dalbevik.coachstudio.studio.view.HorizontallListView;
import com.dalbevik.coachstudio.studio.view.MyScrollView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

/**教练列表*/
public class StudioCoachFragment extends Fragment {
    /**
     * Root view, inflated on the first onCreateView and reused afterwards; it survives
     * onDestroyView, which only detaches it from its parent.
     */
    private View view;
    /**
     * Latest lists from the server; the anonymous adapters and click listeners read these fields
     * by position, so they index the list from the most recent response.
     */
    private List<VenueAllDataBean.AdoptcoachEntity> adoptcoach;
    private MyBaseAdapter<VenueAllDataBean.AdoptcoachEntity> myBaseAdapter;
    private HorizontallListView trainsHave;
    private List<VenueAllDataBean.CheckpendingcoachEntity> checkpendingcoach;
    private MyBaseAdapter<VenueAllDataBean.CheckpendingcoachEntity> checkpendingcoachEntityMyBaseAdapter;
    private List<VenueAllDataBean.SurrendercoachEntity> surrendercoach;
    private MyBaseAdapter<VenueAllDataBean.SurrendercoachEntity> surrendercoachEntityMyBaseAdapter;
    private ProgressDialog dialog;
    private String studioId;
    private RequestQueue requestQueue;
    /**
     * Each is attached to its list through setEmptyView and is shown when that list's adapter has
     * no items.
     */
    private TextView trainsEmpty, checkTrainsEmpty, fireTrainsEmpty;
    private HorizontallListView checkTrains;
    private HorizontallListView fireTrains;
    /**
     * Section containers for surrendered and pending coaches, set to GONE whenever their list
     * arrives empty.
     */
    private LinearLayout terminate;
    private LinearLayout examine;
    private MyScrollView scrollView;
    /**
     * Host activity saved in onAttach; used for the dialog, toasts and intents, and passed to the
     * adapters.
     */
    private Activity activity;


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        MyApplication myApplication= (MyApplication) activity.getApplicationContext();
        // Requests go through the queue held by the application object, not a queue created by
        // this fragment.
        requestQueue = myApplication.getRequestQueue();
        //注册事件
        EventBus.getDefault().register(this);
        // Inflating only when no cached view exists keeps the earlier widgets and dialog;
        // initView, and with it the studioId read, runs once per fragment instance.
        if (view==null){
            initView(inflater, container);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        // 缓存的视图需要从父容器移除，才能再次添加
        if (view!=null){
            // A view that still has a parent cannot be added to another container, so the cached
            // root is detached here before the next onCreateView returns it.
            ViewGroup viewGroup= (ViewGroup) view.getParent();
            viewGroup.removeView(view);
        }
    }

    private void initView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_coach, container, false);
        trainsEmpty= (TextView) view.findViewById(R.id.empty1);
        checkTrainsEmpty= (TextView) view.findViewById(R.id.empty2);
        fireTrainsEmpty= (TextView) view.findViewById(R.id.empty3);

        terminate= (LinearLayout) view.findViewById(R.id.terminate);
        examine= (LinearLayout) view.findViewById(R.id.examine);

        trainsHave= (HorizontallListView) view.findViewById(R.id.trains);
        checkTrains= (HorizontallListView) view.findViewById(R.id.check_trains);
        fireTrains= (HorizontallListView) view.findViewById(R.id.fire_trains);

        scrollView= (MyScrollView) view.findViewById(R.id.scroll3);

        // Created once with the view and reused by every load: onResume shows it, and both the
        // success event and the error callback dismiss it.
        dialog = new ProgressDialog(activity);
        dialog.setMessage("正在加载...");

        // Precondition: arguments holding a "studioId" string must be set on the fragment before
        // its view is first created.
        studioId=getArguments().getString("studioId");
    }

    @Override
    public void onResume() {
        // The lists are reloaded every time the fragment resumes, including on return from
        // CoachDetailsActivity. The id is inserted with %S, which upper-cases it, e.g. ab12 is
        // sent as AB12.
        super.onResume();
        //显示等待框
        dialog.show();
        //发送联网
        StringRequest stringRequest=new MyStringReqeust(String.format("http://app.studio.example:9089/studioProject/leagueAction/StudioBelowCoach.html?studioId=%S", studioId),new VenueAllDataBean(),new Response.ErrorListener() {
            // On failure only a toast appears and the dialog is dismissed; the lists, the scroll
            // view and the section visibility keep whatever state they had.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
                //隐藏等待框
                dialog.dismiss();
            }
        });
        // 10000 ms initial timeout, one retry and a backoff multiplier of 1, so the retry also
        // waits 10 s and a request can take about 20 s before the error callback runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,1,1f));
        requestQueue.add(stringRequest);
    }

    /**
     * Receives every BaseBean posted on the default EventBus while the view exists, not only the
     * reply to this fragment's request. Any such bean dismisses the dialog and shows the scroll
     * view, but the lists change only for a VenueAllDataBean.
     */
    @Subscribe
    public void onEventMainThread(final BaseBean baseBean){
        //隐藏等待框
        dialog.dismiss();
        scrollView.setVisibility(View.VISIBLE);
        if (baseBean instanceof VenueAllDataBean) {
            VenueAllDataBean venueAllDataBean= (VenueAllDataBean) baseBean;
            // All three lists are replaced and their adapters rebuilt from scratch on each
            // response instead of being updated in place.
            adoptcoach = venueAllDataBean.getAdoptcoach();
            checkpendingcoach = venueAllDataBean.getCheckpendingcoach();
            surrendercoach = venueAllDataBean.getSurrendercoach();

            //已领养的教练
            myBaseAdapter=new MyBaseAdapter<VenueAllDataBean.AdoptcoachEntity>(adoptcoach,R.layout.item_train_layout,activity) {
                // Scratch fields overwritten for every row bound, so they hold only the last bound
                // row's entity and image view.
                private VenueAllDataBean.AdoptcoachEntity adoptcoachEntity;
                private CircleImageView imageView;
                @Override
                protected void fileData(MyViewHolder myViewHolder, int position) {
                   // Reads the fragment's adoptcoach field, which at this point is the same list
                   // handed to the adapter constructor.
                   adoptcoachEntity=adoptcoach.get(position);
                    TextView trainName= (TextView) myViewHolder.findView(R.id.train_name);
                    trainName.setText(adoptcoachEntity.getNickName());
                    imageView= (CircleImageView) myViewHolder.findView(R.id.train_cover);
                    // Image URL is the project root plus the relative imgpath, e.g. imgpath
                    // a/b.jpg gives .../studioProject/a/b.jpg; if the load fails Glide shows
                    // info_head.
                    Glide.with(getActivity()).load(String.format("http://app.studio.example:9089/studioProject/%s",adoptcoachEntity.getImgpath())).error(R.drawable.info_head).into(imageView);
                }
            };
            trainsHave.setAdapter(myBaseAdapter);
            // This section has no visibility toggle: an empty adopted list keeps the section
            // visible and lets trainsEmpty stand in for the list.
            trainsHave.setEmptyView(trainsEmpty);
            trainsHave.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                private VenueAllDataBean.AdoptcoachEntity adoptcoachEntity;
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    adoptcoachEntity=adoptcoach.get(position);
                    Intent intent=new Intent(activity, CoachDetailsActivity.class);
                    intent.putExtra("adoptcoach",adoptcoachEntity);
                    // The adopted list sends id 100 with the extra key adoptcoach; the pending
                    // list sends 200 with check, and the surrendered list 300 with surrender. Each
                    // entity must be Serializable or Parcelable to go into the intent.
                    intent.putExtra("id",100);
                    startActivity(intent);
                }
            });

            // An empty pending list hides the whole section; a later response with pending coaches
            // shows it again.
            examine.setVisibility(checkpendingcoach.size()==0 ? View.GONE : View.VISIBLE);
            //待审核的教练
            checkpendingcoachEntityMyBaseAdapter=new MyBaseAdapter<VenueAllDataBean.CheckpendingcoachEntity>(checkpendingcoach,R.layout.item_train_layout,activity) {
                private VenueAllDataBean.CheckpendingcoachEntity checkpendingcoachEntity;
                private CircleImageView imageView;
                @Override
                protected void fileData(MyViewHolder myViewHolder, int position) {
                    checkpendingcoachEntity=checkpendingcoach.get(position);
                    TextView trainName= (TextView) myViewHolder.findView(R.id.train_name);
                    trainName.setText(checkpendingcoachEntity.getNickName());
                    imageView= (CircleImageView) myViewHolder.findView(R.id.train_cover);
                    Glide.with(getActivity()).load(String.format("http://app.studio.example:9089/studioProject/%s",checkpendingcoachEntity.getImgpath())).error(R.drawable.info_head).into(imageView);
                }
            };
            checkTrains.setAdapter(checkpendingcoachEntityMyBaseAdapter);
            checkTrains.setEmptyView(checkTrainsEmpty);
            checkTrains.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                private VenueAllDataBean.CheckpendingcoachEntity checkpendingcoachEntity;
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    checkpendingcoachEntity = checkpendingcoach.get(position);
                    Intent intent=new Intent(activity, CoachDetailsActivity.class);
                    intent.putExtra("id",200);
                    intent.putExtra("check",checkpendingcoachEntity);
                    startActivity(intent);
                }
            });

            // Same rule as the pending section: a size of 0 gives GONE and any other size VISIBLE,
            // so the section reappears on a later non-empty response.
            terminate.setVisibility(surrendercoach.size() == 0 ? View.GONE : View.VISIBLE);
            //已解约的教练
            surrendercoachEntityMyBaseAdapter=new MyBaseAdapter<VenueAllDataBean.SurrendercoachEntity>(surrendercoach,R.layout.item_train_layout,activity) {
                private VenueAllDataBean.SurrendercoachEntity surrendercoachEntity;
                private CircleImageView imageView;
                @Override
                protected void fileData(MyViewHolder myViewHolder, int position) {
                   surrendercoachEntity=surrendercoach.get(position);
                    TextView trainName= (TextView) myViewHolder.findView(R.id.train_name);
                    trainName.setText(surrendercoachEntity.getNickName());
                    imageView= (CircleImageView) myViewHolder.findView(R.id.train_cover);
                    Glide.with(getActivity()).load(String.format("http://app.studio.example:9089/studioProject/%s",surrendercoachEntity.getImgpath())).error(R.drawable.info_head).into(imageView);
                }
            };
            fireTrains.setAdapter(surrendercoachEntityMyBaseAdapter);
            fireTrains.setEmptyView(fireTrainsEmpty);
            fireTrains.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                private VenueAllDataBean.SurrendercoachEntity surrendercoachEntity;
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    surrendercoachEntity = surrendercoach.get(position);
                    Intent intent=new Intent(activity, CoachDetailsActivity.class);
                    intent.putExtra("id",300);
                    //传递数据
                    intent.putExtra("surrender",surrendercoachEntity);
                    startActivity(intent);
                }
            });
        }
    }
}
