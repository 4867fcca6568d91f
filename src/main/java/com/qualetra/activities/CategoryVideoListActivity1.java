/*
 * Shows one category's videos in a single-column list fetched from the server, with a search box
 * that filters the list by description. onCreate sets up the toolbar and list, then getCareerGuide
 * posts the user id and the intent's category id; on success the reply is parsed and wrapped in
 * CustomAdapter. The search menu item is shared through the search field between the load callback
 * and onCreateOptionsMenu, because either may run first. Tapping a row opens PlayVideoActivity
 * with that row's fields as extras. When offline, the shared firstCheck preference decides between
 * NoInternetActivity and SplashActivity.
 */
package com.qualetra.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.qualetra.R;
import com.qualetra.custom.PostServiceCall;
import com.qualetra.custom.PrefUtils;
import com.qualetra.model.VideoList;
import com.qualetra.model.VideosResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryVideoListActivity1 extends AppCompatActivity {

    VideoList careerGuideList;
    RecyclerView recyclerView;
    TextView tvEmptyView;
    CustomAdapter customAdapter;
    /**
     * Null until onCreateOptionsMenu has run, which is why the load callback checks it before
     * changing its visibility.
     */
    MenuItem search;
    /**
     * Holds the firstCheck preference as read on the last offline attempt.
     */
    public boolean isFirstCheck;
    /**
     * Overwritten on every row bind, so it holds the video URL of whichever row was bound last.
     */
    public static String video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_video_list1);

        setToolbar();

        recyclerView = findViewById(R.id.recyclerView);
        tvEmptyView = findViewById(R.id.tvEmptyView);
        recyclerView.setHasFixedSize(true);
        // A span count of 1 makes the grid a one-column list.
        GridLayoutManager manager = new GridLayoutManager(CategoryVideoListActivity1.this, 1);
        recyclerView.setLayoutManager(manager);

        // The list is requested only here, once per activity creation.
        getCareerGuide();

    }

    //Check Internet
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any active network counts as online; the connection state itself is not checked.
        return cm.getActiveNetworkInfo() != null;
    }

    private void getCareerGuide() {
        if (isNetworkConnected()) {
            JSONObject requestJson = new JSONObject();
            try {
                // Requires a stored user whose details list has at least one entry; the first
                // entry's id is sent.
                requestJson.put("user_id", PrefUtils.getUser(CategoryVideoListActivity1.this).getUserDetailsArrayList().get(0).getId());
                // A missing extra gives null, and JSONObject.put with a null value removes the
                // key, so the request would then carry no category_id.
                requestJson.put("category_id", getIntent().getStringExtra("category_id"));
                requestJson.put("type", 1);

                Log.e("request", requestJson.toString());
            } catch (JSONException ex) {
            }
            new PostServiceCall("https://media-host.example/mob/list_video.php", requestJson) {
                @Override
                public void response(String response) {
                    Log.e("response", response);
                    Gson gson = new GsonBuilder().create();
                    careerGuideList = gson.fromJson(response, VideoList.class);
                    // Matched without regard to case, so "True" or "TRUE" also count as success;
                    // any other value shows the empty view instead of the list.
                    if (careerGuideList.getIsSuccess().equalsIgnoreCase("true")) {
                        ArrayList<VideosResult> careerGuideResults = careerGuideList.getVideosResults();
                        // The parsed list becomes the adapter's unfiltered source, which each
                        // search filters again from scratch.
                        customAdapter = new CustomAdapter(CategoryVideoListActivity1.this, careerGuideResults);
                        recyclerView.setAdapter(customAdapter);

                        // Search is only offered once there is a list to filter. The menu may not
                        // be built yet; onCreateOptionsMenu then shows it.
                        if (search != null) {
                            search.setVisible(true);
                        }
                        tvEmptyView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        if (search != null) {
                            search.setVisible(false);
                        }
                        tvEmptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void error(String response) {
                    // The error text from the call is shown to the user as is.
                    Toast.makeText(CategoryVideoListActivity1.this, response, Toast.LENGTH_SHORT).show();
                }
            }.call();
        } else {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this.getBaseContext());
            // Defaults to true, so the first offline attempt opens NoInternetActivity and stores
            // false; every later offline attempt opens SplashActivity instead, since nothing here
            // sets it back to true.
            isFirstCheck = preferences.getBoolean("firstCheck", true);

            if (isFirstCheck) {
                Intent intent = new Intent(CategoryVideoListActivity1.this, NoInternetActivity.class);
                startActivity(intent);

                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("firstCheck", false);
                editor.apply();
            } else {
                Intent intent = new Intent(CategoryVideoListActivity1.this, SplashActivity.class);
                startActivity(intent);
            }
        }
    }

    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Guarded so the layout can be used without a toolbar, in which case no title or back
        // arrow is set.
        if (null != toolbar) {
            toolbar.setTitle("Category Video List");
            setSupportActionBar(toolbar);

            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
            getSupportActionBar().setDisplayUseLogoEnabled(false);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    /*------------------------- Search option in menu Start -----------------------------*/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_search, menu);
        search = menu.findItem(R.id.action_search);
        // Hidden until a successful load has set the adapter.
        search.setVisible(customAdapter != null);

        // The search item's action view is the SearchView that the query listener is attached to.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(search);
        search(searchView);
        // Replaces the SearchView's built-in clear button icon with the app's own drawable.
        ImageView searchClose = searchView.findViewById(R.id.search_close_btn);
        searchClose.setImageResource(R.drawable.ic_close_black_24dp);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private void search(SearchView searchView) {

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView; filtering already
                // happens as the text changes.
                return false;

            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each change filters from the full list, so deleting characters widens the
                // results again, and clearing the box restores every row.
                customAdapter.getFilter().filter(newText);
                return true;
            }
        });
    }


    /**
     * Keeps two lists: the full result set from the server and the currently shown subset, which
     * the filter replaces and every row lookup reads.
     */
    public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.RecViewHolder> implements Filterable {
        List<VideosResult> mFilteredList;
        List<VideosResult> careerGuideResults;
        Context context;
        String played;
        String duration;
        RecViewHolder holder;

        public CustomAdapter(Context context, List<VideosResult> careerGuideResults) {
            this.context = context;
            this.careerGuideResults = careerGuideResults;
            // Both fields start as the same list, so before any search every row is shown.
            mFilteredList = careerGuideResults;
        }

        @Override
        public RecViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_career_guide, parent, false);
            return new RecViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecViewHolder holder, final int position) {
            this.holder = holder;

            // The image path from the reply is appended to the host prefix; thumbnail(0.1f) first
            // loads a version at one tenth of the size while the full image loads.
            Glide.with(CategoryVideoListActivity1.this)
                    .load("https://media-host.example/" + mFilteredList.get(position).getImage())
                    .thumbnail(0.1f)
                    .into(holder.ivVideo);

            // The row position is captured at bind time and used to look up the row in the shown
            // list when tapped.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    Intent intent = new Intent(CategoryVideoListActivity1.this, PlayVideoActivity.class);
                    intent.putExtra("type", "tvvideo");
                    intent.putExtra("video", "https://media-host.example/" + mFilteredList.get(position).getVideo());
                    intent.putExtra("played", mFilteredList.get(position).getPlayed());
                    intent.putExtra("video_id", mFilteredList.get(position).getId());
                    intent.putExtra("duration", mFilteredList.get(position).getDuration());
                    intent.putExtra("pop_image", mFilteredList.get(position).getPop_image());
                    intent.putExtra("bought_by_me", mFilteredList.get(position).getBought_by_me());
                    startActivity(intent);
                }
            });

            video = "https://media-host.example/" + mFilteredList.get(position).getVideo();
            duration = mFilteredList.get(position).getDuration();
            played = mFilteredList.get(position).getPlayed();

            // Exactly "no" gives an empty bar; any other value fills it from the duration.
            if (played.equals("no")) {
                holder.timelineBar.setProgress(0);
            } else {
                // The duration is read as milliseconds and cut to whole seconds, e.g. "90500"
                // gives 90; a non-numeric string makes parseLong throw, and a value past int range
                // makes toIntExact throw.
                long seconds = TimeUnit.MILLISECONDS.toSeconds(Long.parseLong(duration));
                holder.timelineBar.setProgress(Math.toIntExact(seconds));
            }

        }

        @Override
        public int getItemCount() {
            // Counts the shown subset, so the list shrinks as the filter narrows it.
            return mFilteredList.size();
        }

        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {

                    String charString = charSequence.toString();
                    List<VideosResult> results;
                    // An empty query returns the full list itself rather than a copy.
                    if (charString.isEmpty()) {
                        results = careerGuideResults;
                    } else {
                        List<VideosResult> filteredList = new ArrayList<>();
                        for (VideosResult videosResult : careerGuideResults) {
                            // Substring match on the description with both sides lowercased, e.g.
                            // "Java" matches "intro to java basics".
                            if (videosResult.getDesc().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(videosResult);
                            }
                        }
                        results = filteredList;
                    }

                    // performFiltering runs off the main thread, so it leaves mFilteredList alone.
                    // publishResults then swaps the list in and refreshes the rows on the main
                    // thread.
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = results;
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // The cast holds because performFiltering always stores a List of VideosResult
                    // in values.
                    mFilteredList = (List<VideosResult>) filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }

        public class RecViewHolder extends RecyclerView.ViewHolder {
            TextView tvTitle, tvDescription;
            ImageView ivVideo;
            ProgressBar timelineBar;

            public RecViewHolder(View itemView) {
                super(itemView);
                tvTitle = itemView.findViewById(R.id.tvTitle);
                ivVideo = itemView.findViewById(R.id.ivVideo);
                timelineBar = itemView.findViewById(R.id.timeline);
            }
        }
    }
}
