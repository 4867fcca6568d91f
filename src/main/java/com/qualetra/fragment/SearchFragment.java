/*
 * Shows a searchable list of category titles. onCreateView sets up the toolbar and the list and
 * starts getCategory1, which posts to the category endpoint and installs Category1Adapter.
 * onCreateOptionsMenu inflates the search action, and every text change in it feeds the adapter's
 * Filter. The menu and the category reply can arrive in either order, so both set the search
 * item's visibility using the shared search and categoryAdapter1 fields. When offline, it
 * redirects using the same "firstCheck" preference key as the dashboard.
 */
package com.qualetra.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.google.gson.GsonBuilder;
import com.qualetra.R;
import com.qualetra.activities.CategoryVideoListActivity1;
import com.qualetra.activities.NoInternetActivity;
import com.qualetra.activities.SplashActivity;
import com.qualetra.custom.PostServiceCall;
import com.qualetra.model.SeriesList;
import com.qualetra.model.SeriesResult;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchFragment extends Fragment {
    RecyclerView recyclerView;
    TextView tvEmptyView;
    SeriesList seriesList;
    MenuItem search;
    Category1Adapter categoryAdapter1;
    /**
     * Holds the value most recently read from the "firstCheck" preference in getCategory1's
     * offline branch.
     */
    public boolean isFirstCheck;

    public static SearchFragment newInstance() {
        return new SearchFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu is never called for this fragment, and the search
        // item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        tvEmptyView = view.findViewById(R.id.tvEmptyView);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(FacebookSdk.getApplicationContext(), RecyclerView.VERTICAL, false));
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("Search here");
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
            // The back arrow starts CategoryVideoListActivity1 with no extras.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(),CategoryVideoListActivity1.class);
                    startActivity(intent);
                }
            });
        }
        // The response handler changes the visibility of the search menu item once
        // onCreateOptionsMenu has assigned it.
        getCategory1();
        return view;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        search = menu.findItem(R.id.action_search);
        // Hidden until the category list has loaded
        search.setVisible(categoryAdapter1 != null);
        // The action view is the support SearchView, and its query listener is attached each time
        // the menu is created.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(search);
        search(searchView);
        // The close button is looked up by its id inside the SearchView and given this screen's
        // own icon.
        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.ic_close_black_24dp);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_search) {
            // Returning false marks the search tap as not handled here. Other items fall through
            // to the default handling.
            return false;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void search(SearchView searchView) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submitting is not handled, because filtering already happens on every text
                // change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // The search item becomes visible only after categoryAdapter1 is assigned, so
                // typing can only start once the adapter exists.
                categoryAdapter1.getFilter().filter(s);
                return true;
            }
        });
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }


    /**
     * Uses the same endpoint and empty body as the dashboard. On success it installs the adapter
     * and reveals search; otherwise it hides search and shows tvEmptyView.
     */
    private void getCategory1() {
        if (isNetworkConnected()) {
            JSONObject jsonObject = new JSONObject();
            new PostServiceCall("https://videohost.example/mob/list_video_category.php", jsonObject) {
                @Override
                public void response(String response) {
                    Log.e("response", response);
                    seriesList = new GsonBuilder().create().fromJson(response, SeriesList.class);
                    if (seriesList.getIsSuccess().equalsIgnoreCase("true")) {
                        categoryAdapter1 = new Category1Adapter(getActivity(), seriesList.getSeriesResults());
                        recyclerView.setAdapter(categoryAdapter1);
                        // The menu may not be built yet; onCreateOptionsMenu then shows it.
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
                public void error(String error) {
                }
            }.call();
        } else {

            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity().getBaseContext());
            // With the default of true, the first offline visit opens NoInternetActivity and
            // stores false. After that, offline visits go to SplashActivity.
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
     * seriesResults keeps the full category list, while mFilteredList is what the rows show and
     * count. The Filter always searches the full list, never the current filtered one.
     */
    public class Category1Adapter extends RecyclerView.Adapter<Category1Adapter.RecViewHolder> implements Filterable {
        Context context;
        ArrayList<SeriesResult> seriesResults;
        List<SeriesResult> mFilteredList;

        public Category1Adapter(Context context, ArrayList<SeriesResult> seriesResults) {
            this.context = context;
            this.seriesResults = seriesResults;
            // Both fields start as the same list object, so with no query the row count equals the
            // full list.
            this.mFilteredList = seriesResults;
        }

        @NonNull
        @Override
        public RecViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_title_series, viewGroup, false);
            return new RecViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecViewHolder holder, final int position) {
            // Rows show getTitle1, which is also the text the search matches against.
            holder.txtCategory1.setText(mFilteredList.get(position).getTitle1());
            holder.txtCategory1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CategoryVideoListActivity1.class);
                    intent.putExtra("category_id", mFilteredList.get(position).getId());
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mFilteredList.size();
        }

        @Override
        public Filter getFilter() {
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence charSequence) {
                    String charString = charSequence.toString();
                    // This runs off the main thread, so mFilteredList is left for publishResults.
                    List<SeriesResult> results;
                    // An empty query gives back the full list object itself. Otherwise both sides
                    // are lowercased, so "ma" keeps "Drama" and "Manga" but drops "Comedy".
                    if (charString.isEmpty()) {
                        results = seriesResults;
                    } else {
                        List<SeriesResult> filteredList = new ArrayList<>();
                        for (SeriesResult seriesResult : seriesResults) {
                            if (seriesResult.getTitle1().toLowerCase().contains(charString.toLowerCase())) {
                                filteredList.add(seriesResult);
                            }
                        }
                        results = filteredList;
                    }
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = results;
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // publishResults runs on the main thread. It swaps the shown list and then
                    // redraws every row, which also rebinds the click listeners to the new
                    // positions.
                    mFilteredList = (List<SeriesResult>) filterResults.values;
                    notifyDataSetChanged();
                }
            };
        }

        public class RecViewHolder extends RecyclerView.ViewHolder {
            TextView txtCategory1;

            public RecViewHolder(@NonNull View itemView) {
                super(itemView);
                txtCategory1 = itemView.findViewById(R.id.txtCategory1);
            }
        }
    }
}
