/*
 * Builds a dashboard screen with an auto-advancing image banner above a vertical list of
 * categories, where each category row holds a horizontal strip of that category's videos.
 * onCreateView looks up the views and starts two independent network fetches. getCategory1 posts
 * to the category endpoint and installs Category1Adapter, and initbanner sends a Volley request
 * whose reply fills the pager and starts the swipe timer. Each Category1Adapter row sends its own
 * video-list request when bound and hands the reply to a Category2Adapter. When no network is
 * reported, both the fragment and the adapter redirect based on the shared "firstCheck"
 * preference, and onDestroyView stops the queue and timer that initbanner created.
 */
package com.qualetra.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;
import com.google.gson.GsonBuilder;
import com.qualetra.R;
import com.qualetra.activities.CategoryVideoListActivity1;
import com.qualetra.activities.NoInternetActivity;
import com.qualetra.activities.PlayVideoActivity;
import com.qualetra.activities.SplashActivity;
import com.qualetra.adapter.SlidingImage_Adapter;
import com.qualetra.custom.PostServiceCall;
import com.qualetra.custom.PrefUtils;
import com.qualetra.model.List_data;
import com.qualetra.model.SeriesList;
import com.qualetra.model.SeriesResult;
import com.qualetra.model.VideoList;
import com.qualetra.model.VideosResult;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashBoardFragment extends Fragment {
    RecyclerView recycler;
    public ViewPager pager;
    SlidingImage_Adapter viewPagerAdapter;
    CirclePageIndicator titles;
    private RequestQueue requestQueue;
    private JsonArrayRequest request;
    /**
     * Banner entries collected by initbanner's response handler. It is created in onCreateView
     * before initbanner runs, and the auto-advance Runnable reads its size to know when to wrap.
     */
    private List<List_data> list_dataList;
    public final String BANNER_URL = "https://videohost.example/mob/dashboard_banner3.php";
    TextView tvEmptyView1;
    /**
     * Index of the next banner page the timer will show. The Runnable passes it and then
     * increments it, resetting it to 0 once it equals the list size, so with 3 banners the pages
     * shown are 0, 1, 2, then 0 again.
     */
    public int currentPage = 0;
    /**
     * Static, so it is shared by every instance of this fragment; each row bind in
     * Category1Adapter overwrites it with that row's category id.
     */
    static public String id;
    SeriesList seriesList;
    Category1Adapter categoryAdapter1;
    /**
     * Holds the value most recently read from the "firstCheck" preference by whichever offline
     * branch ran last.
     */
    public boolean isFirstCheck;
    /**
     * Assigned only when the banner reply arrives, so it stays null if the request fails or the
     * view is destroyed first; onDestroyView checks for that.
     */
    Timer swipeTimer;
    public static DashBoardFragment newInstance() {
        return new DashBoardFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dash_board, container, false);

        pager = view.findViewById(R.id.pager);
        titles = view.findViewById(R.id.titles);
        tvEmptyView1 = view.findViewById(R.id.tvEmptyView1);recycler = view.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(FacebookSdk.getApplicationContext(), RecyclerView.VERTICAL, false));
        list_dataList = new ArrayList<>();
        // Both calls only start asynchronous work. The views their callbacks touch are assigned
        // above, so they must be looked up before these calls.
        getCategory1();
        initbanner();
        return view;
    }

    /**
     * The banner timer and the request queue belong to this view; a new view starts its own.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // requestQueue is assigned by initbanner, which onCreateView calls on every view creation,
        // so it is set by the time the view is destroyed. Stopping the queue halts its
        // dispatchers, so queued requests are no longer processed.
        requestQueue.stop();
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
    }

    private void initbanner() {

        // Volley delivers the listener call on the main thread, so the pager and indicator can be
        // updated directly here.
        request = new JsonArrayRequest(BANNER_URL, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                // Each element must carry "image", "name" and "cat_id". An element missing any of
                // them throws JSONException, is logged and skipped, and the loop goes on with the
                // next element.
                for (int i = 0; i < response.length(); i++) {
                    JSONObject jsonObject = null;
                    List_data list_data;
                    try {
                        jsonObject = response.getJSONObject(i);
                        list_data = new List_data(jsonObject.getString("image"), jsonObject.getString("name"), jsonObject.getString("cat_id"));
                        list_dataList.add(list_data);
                        // The adapter is rebuilt and reattached after each added entry, so once
                        // the loop ends the pager holds every parsed entry. The indicator is
                        // rebound each time so that it follows the new adapter.
                        viewPagerAdapter = new SlidingImage_Adapter(getActivity(), list_dataList);
                        pager.setAdapter(viewPagerAdapter);
                        titles.setViewPager(pager);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // Auto-advance the banner every 2.5 seconds, wrapping back to the first page
                final Handler handler = new Handler();
                // The Handler was created on the main thread inside onResponse, so this Runnable
                // runs there too. That keeps the ViewPager changes on the UI thread.
                final Runnable Update = new Runnable() {
                    public void run() {
                        // The wrap check happens before the move, so the value passed is always
                        // between 0 and size-1. With no banners, size and currentPage are both 0,
                        // so every tick resets it and asks for page 0.
                        if (currentPage == list_dataList.size()) {
                            currentPage = 0;
                        }
                        pager.setCurrentItem(currentPage++, true);
                    }
                };
                // Timer runs its TimerTask on its own background thread. The task only posts
                // Update, which moves the page change back onto the main thread. The first tick
                // comes 2500 ms after the reply.
                swipeTimer = new Timer();
                swipeTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.post(Update);
                    }
                }, 2500, 2500);
            }

        }, new Response.ErrorListener() {
            // Errors are ignored, so the banner stays empty and no swipe timer is started.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // A new request queue is created on each call, and stopped when the view is destroyed.
        requestQueue = Volley.newRequestQueue(getActivity());
        // Adding the request to the queue is what sends it, because newRequestQueue returns an
        // already started queue.
        requestQueue.add(request);


    }


    private void getCategory1() {
        if (isNetworkConnected()) {
            JSONObject jsonObject = new JSONObject();
            // The request body is an empty JSON object. The reply decides between showing the list
            // and showing the empty view.
            new PostServiceCall("https://videohost.example/mob/list_video_category.php", jsonObject) {
                @Override
                public void response(String response) {
                    Log.e("response", response);
                    seriesList = new GsonBuilder().create().fromJson(response, SeriesList.class);
                    // The comparison ignores case, so "True" or "TRUE" also counts as success. Any
                    // other value shows tvEmptyView1 instead of the list.
                    if (seriesList.getIsSuccess().equalsIgnoreCase("true")) {
                        categoryAdapter1 = new Category1Adapter(getActivity(), seriesList.getSeriesResults());
                        recycler.setAdapter(categoryAdapter1);
                        tvEmptyView1.setVisibility(View.GONE);
                        recycler.setVisibility(View.VISIBLE);
                    } else {
                        tvEmptyView1.setVisibility(View.VISIBLE);
                        recycler.setVisibility(View.GONE);
                    }
                }

                @Override
                public void error(String error) {
                    // A failure only shows a short toast. The list and the empty view keep
                    // whatever visibility they already had.
                    Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                }
            }.call();
        } else {
            // First time offline shows the no-internet screen, afterwards restarts from the splash screen
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity().getBaseContext());
            // The default of true means a device with no stored value takes the NoInternetActivity
            // branch. apply() writes false in the background, and nothing in these files sets the
            // flag back to true.
            isFirstCheck = settings.getBoolean("firstCheck", true);
            if (isFirstCheck) {
                startActivity(new Intent(getActivity(), NoInternetActivity.class));
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("firstCheck", false);
                editor.apply();
            } else {
                startActivity(new Intent(getActivity(), SplashActivity.class));
            }
        }
    }

    /**
     * Returns true whenever the system reports any active network, without checking that the
     * server can be reached.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Binds one row per SeriesResult. The row's title opens that category's video list, and the
     * row's nested horizontal list is filled by a network request sent during the bind.
     */
    public class Category1Adapter extends RecyclerView.Adapter<Category1Adapter.RecViewHolder> {
        Context context;
        ArrayList<SeriesResult> seriesResults;
        VideoList videoList;
        /**
         * Set on the first bind that finds no network. Each adapter instance has its own flag, so
         * a later category load that builds a new adapter starts again at false.
         */
        boolean offlineShown;

        public Category1Adapter(Context context, ArrayList<SeriesResult> seriesResults) {
            this.context = context;
            this.seriesResults = seriesResults;
        }

        @NonNull
        @Override
        public RecViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_series, viewGroup, false);
            return new RecViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecViewHolder holder, final int position) {
            // Because every bind overwrites the static field, it ends up holding the id of
            // whichever row was bound last, not necessarily a visible one.
            id = seriesResults.get(position).getId();
            holder.txtCategory1.setText(seriesResults.get(position).getTitle());
            holder.txtCategory1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CategoryVideoListActivity1.class);
                    intent.putExtra("category_id", seriesResults.get(position).getId());
                    startActivity(intent);
                }
            });
            if (isNetworkConnected()) {
                JSONObject jsonObject = new JSONObject();
                try {
                    // The user id comes from the first entry of the stored user's details list,
                    // and "type" is always "2". The catch block is empty, so the request still
                    // goes out with whatever fields were put before a failure.
                    jsonObject.put("category_id", seriesResults.get(position).getId());
                    jsonObject.put("user_id", PrefUtils.getUser(getActivity()).userDetailsArrayList.get(0).getId());
                    jsonObject.put("type", "2");
                    Log.e("request", jsonObject.toString());
                } catch (JSONException e) {
                }
                // A request is sent on every bind, so a row scrolled back into view fetches its
                // videos again.
                new PostServiceCall("https://videohost.example/mob/list_video.php", jsonObject) {
                    @Override
                    public void response(String response) {
                        Log.e("response", response);
                        // A reply that comes after the row was rebound to another category is
                        // left out, so the row keeps that category's videos.
                        if (holder.getAdapterPosition() != position) {
                            return;
                        }
                        // Example: a holder bound at position 3 and then recycled to position 7
                        // reports 7 when the reply for 3 arrives, so the check above returns
                        // before this line and the reply is dropped.
                        videoList = new GsonBuilder().create().fromJson(response, VideoList.class);
                        if (videoList.getIsSuccess().equalsIgnoreCase("true")) {

                            // Each reply builds a new Category2Adapter on the holder, replacing
                            // whatever the recycled row showed before.
                            holder.categoryAdapter2 = new Category2Adapter(getActivity(), videoList.getVideosResults());
                            holder.recyclerCategory1.setAdapter(holder.categoryAdapter2);
                            holder.tvEmptyView2.setVisibility(View.GONE);
                            holder.recyclerCategory1.setVisibility(View.VISIBLE);
                        } else {
                            holder.tvEmptyView2.setVisibility(View.VISIBLE);
                            holder.recyclerCategory1.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void error(String error) {
                        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                    }
                }.call();
            } else if (!offlineShown) {
                // Same offline handling as getCategory1(), using the same shared "firstCheck"
                // flag, once for the whole list rather than once for each row bound.
                offlineShown = true;
                SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity().getBaseContext());
                isFirstCheck = settings.getBoolean("firstCheck", true);
                if (isFirstCheck) {
                    Intent intent = new Intent(getActivity(), NoInternetActivity.class);
                    startActivity(intent);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean("firstCheck", false);
                    editor.apply();
                } else {
                    Intent intent = new Intent(getActivity(), SplashActivity.class);
                    startActivity(intent);
                }
            }
        }

        @Override
        public int getItemCount() {
            return seriesResults.size();
        }

        /**
         * Caches the row's views. The horizontal layout manager is created once for each holder
         * and kept across rebinds, while the nested adapter is replaced on each reply.
         */
        public class RecViewHolder extends RecyclerView.ViewHolder {
            TextView txtCategory1;
            RecyclerView recyclerCategory1;
            Category2Adapter categoryAdapter2;
            TextView tvEmptyView2;

            public RecViewHolder(@NonNull View itemView) {
                super(itemView);
                txtCategory1 = itemView.findViewById(R.id.txtCategory1);
                tvEmptyView2 = itemView.findViewById(R.id.tvEmptyView2);
                recyclerCategory1 = itemView.findViewById(R.id.recyclerCategory1);
                recyclerCategory1.setLayoutManager(new LinearLayoutManager(FacebookSdk.getApplicationContext(), RecyclerView.HORIZONTAL, false));
            }
        }

        /**
         * Shows each VideosResult as a thumbnail. A tap opens PlayVideoActivity with that video's
         * details, and an entry with an empty id also shows a label that opens the category list
         * screen.
         */
        public class Category2Adapter extends RecyclerView.Adapter<Category2Adapter.RecViewHolder> {
            Context context;
            ArrayList<VideosResult> videosResults;

            public Category2Adapter(Context context, ArrayList<VideosResult> videosResults) {
                this.context = context;
                this.videosResults = videosResults;
            }

            @NonNull
            @Override
            public Category2Adapter.RecViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_view_category, viewGroup, false);
                return new Category2Adapter.RecViewHolder(view);
            }

            @Override
            public void onBindViewHolder(@NonNull final Category2Adapter.RecViewHolder holder, final int position) {
                // The image path from the reply is appended to the server's base address, and
                // Glide loads it into the thumbnail asynchronously.
                Glide.with(context).load("https://videohost.example/" + videosResults.get(position).getImage()).into(holder.ivImage);
                holder.llDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), PlayVideoActivity.class);
                        // The type is always "tvvideo", and the video address is built in the same
                        // way as the thumbnail address. The other extras come straight from the
                        // reply entry.
                        intent.putExtra("type", "tvvideo");
                        intent.putExtra("video", "https://videohost.example/" + videosResults.get(position).getVideo());
                        intent.putExtra("played", videosResults.get(position).getPlayed());
                        intent.putExtra("video_id", videosResults.get(position).getId());
                        intent.putExtra("duration", videosResults.get(position).getDuration());
                        intent.putExtra("pop_image", videosResults.get(position).getPop_image());
                        intent.putExtra("bought_by_me", videosResults.get(position).getBought_by_me());
                        startActivity(intent);
                    }
                });
                // Entries with an empty id show tvMore, which opens CategoryVideoListActivity1
                // without a category_id extra. Other entries hide it explicitly, because a
                // recycled holder may still show it from an earlier bind.
                if (videosResults.get(position).getId().equals("")){
                    holder.tvMore.setVisibility(View.VISIBLE);
                    holder.tvMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), CategoryVideoListActivity1.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    holder.tvMore.setVisibility(View.GONE);
                }
            }

            @Override
            public int getItemCount() {
                // One thumbnail per video in the reply that created this adapter.
                return videosResults.size();
            }

            public class RecViewHolder extends RecyclerView.ViewHolder {
                LinearLayout llDetails;
                ImageView ivImage;
                TextView tvMore;

                public RecViewHolder(@NonNull View itemView) {
                    super(itemView);
                    ivImage = itemView.findViewById(R.id.ivImage);
                    llDetails = itemView.findViewById(R.id.llDetails);
                    tvMore = itemView.findViewById(R.id.tvMore);
                }
            }
        }

    }
}
