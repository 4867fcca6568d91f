/*
 * Lists the signed-in user's support tickets and filters them by ticket number. viewTicket posts
 * the stored user's id to the tickets endpoint and, on success, builds a new CustomAdapter from
 * the reply. It runs from onCreate and again on every later resume. The search field in the
 * options menu passes each keystroke to the adapter's filter, which swaps the shown list on the UI
 * thread. Failures and offline starts use the shared "firstCheck" preference to choose between an
 * error screen and the splash screen.
 */
package com.qualetra.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.qualetra.R;
import com.qualetra.custom.PostServiceCall;
import com.qualetra.custom.PrefUtils;
import com.qualetra.model.LoginResponse;
import com.qualetra.model.TicketsItem;
import com.qualetra.model.TicketsResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewTicketActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    /**
     * Holds the latest parsed reply and is replaced on each load.
     */
    TicketsResponse ticketsResponse;
    /**
     * Null until the first successful reply, which is why the search listener checks it.
     */
    CustomAdapter customAdapter;
    TextView tvEmptyView;
    public boolean isFirstCheck;
    /**
     * False until the first onResume, then true for the life of the activity.
     */
    boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_ticket);
        setToolbar();
        recyclerView = findViewById(R.id.recyclerView);
        tvEmptyView = findViewById(R.id.tvEmptyView);
        // Tells RecyclerView that its own size does not depend on the adapter contents, so item
        // changes skip a full relayout.
        recyclerView.setHasFixedSize(true);
        // A span count of 1 makes the grid a single-column list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(ViewTicketActivity.this, 1);
        recyclerView.setLayoutManager(gridLayoutManager);
        viewTicket();
    }

    /**
     * onCreate has loaded the list for the first resume. Returning from ticket details reloads
     * the list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (resumed) {
            viewTicket();
        }
        resumed = true;
    }

    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("View Tickets");
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
            getSupportActionBar().setDisplayUseLogoEnabled(false);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null;
    }

    private void viewTicket() {
        JSONObject request = new JSONObject();
        if (isNetworkConnected()) {
            // Reads the stored login; the first entry of its user details supplies the id sent as
            // "user_id".
            LoginResponse loginResponse = PrefUtils.getUser(ViewTicketActivity.this);
            try {
                request.put("user_id", loginResponse.getUserDetailsArrayList().get(0).getId());
                Log.e("request", request.toString());
            } catch (JSONException e) {
            }
            new PostServiceCall("https://api.example/mob/view_ticket.php", request) {
                @Override
                public void response(String result) {
                    Log.e("response", result);
                    Gson gson = new GsonBuilder().create();
                    ticketsResponse = gson.fromJson(result, TicketsResponse.class);

                    if (ticketsResponse.isIsSuccess()) {
                        final List<TicketsItem> tickets = ticketsResponse.getTickets();
                        // Each successful load attaches a new adapter that holds the full,
                        // unfiltered list.
                        customAdapter = new CustomAdapter(ViewTicketActivity.this, tickets);
                        recyclerView.setAdapter(customAdapter);
                        tvEmptyView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    } else {
                        // An unsuccessful reply shows the empty-state text in place of the list.
                        tvEmptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void error(String errorMsg) {
                    // Same first-failure rule as the splash screen, but this activity is not
                    // finished, so it stays in the back stack under the screen it opens.
                    SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
                    isFirstCheck = sharedPref.getBoolean("firstCheck", true);

                    if (isFirstCheck) {
                        Intent intent = new Intent(ViewTicketActivity.this, TechnicalErrorActivity.class);
                        startActivity(intent);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        editor.putBoolean("firstCheck", false);
                        editor.apply();
                    } else {
                        Intent intent = new Intent(ViewTicketActivity.this, SplashActivity.class);
                        startActivity(intent);
                    }
                }
            }.call();

        } else {
            // Offline, no request is sent; the first time shows the offline screen, later times
            // open the splash screen.
            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
            isFirstCheck = sharedPref.getBoolean("firstCheck", true);

            if (isFirstCheck) {
                Intent intent = new Intent(ViewTicketActivity.this, NoInternetActivity.class);
                startActivity(intent);
                SharedPreferences.Editor editor = sharedPref.edit();
                editor.putBoolean("firstCheck", false);
                editor.apply();
            } else {
                Intent intent = new Intent(ViewTicketActivity.this, SplashActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        MenuItem myActionMenuItem = menu.findItem(R.id.action_search);
        // The cast expects the search item's action view to be a support SearchView.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(myActionMenuItem);
        search(searchView);
        // search_close_btn is the id of the clear button inside the support SearchView, and its
        // icon is replaced here.
        ImageView closeButton = searchView.findViewById(R.id.search_close_btn);
        closeButton.setImageResource(R.drawable.ic_close_black_24dp);
        // Returning true makes the menu show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private void search(SearchView searchView) {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves submission to the SearchView's default handling, since
                // filtering already happens on every text change.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // the adapter only exists once tickets have been loaded
                if (customAdapter != null)
                    customAdapter.getFilter().filter(s);
                // Returning true marks the text change as handled.
                return true;
            }
        });
    }

    /**
     * Adapter with two lists: tickets keeps every loaded row, and mFilteredList is the list rows
     * are drawn from. Both point to the same list until a filter result is published.
     */
    public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.RecViewHolder> implements Filterable {
        List<TicketsItem> tickets;
        List<TicketsItem> mFilteredList;
        Context context;

        public CustomAdapter(Context context, List<TicketsItem> tickets) {
            this.context = context;
            this.tickets = tickets;
            // Both fields start as the same list object, so every ticket is shown before any
            // filtering.
            this.mFilteredList = tickets;
        }

        public class RecViewHolder extends RecyclerView.ViewHolder {
            TextView tvId, tvStatus;
            LinearLayout llView;

            public RecViewHolder(View v) {
                super(v);
                this.tvId = v.findViewById(R.id.tvId);
                this.tvStatus = v.findViewById(R.id.tvStatus);
                this.llView = v.findViewById(R.id.llView);
            }
        }

        @Override
        public RecViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_view_ticket, parent, false);
            return new RecViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecViewHolder holder, final int position) {
            // Rows are bound from mFilteredList, so positions match the filtered view rather than
            // the full list.
            holder.tvId.setText(mFilteredList.get(position).getTicketNum());
            holder.tvStatus.setText(mFilteredList.get(position).getStatus());
            // When tapped, the listener reads the row from mFilteredList and passes its ticket
            // number and id as "ticketNum" and "ticketId" to the details screen.
            holder.llView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ViewTicketActivity.this, ViewTicketDetailsActivity.class);
                    intent.putExtra("ticketNum", mFilteredList.get(position).getTicketNum());
                    intent.putExtra("ticketId", mFilteredList.get(position).getId());
                    startActivity(intent);
                }
            });

        }

        @Override
        public Filter getFilter() {
            // A new Filter is built on each call; it keeps no state of its own and reads the
            // adapter's tickets field.
            return new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // Filter runs performFiltering on a background worker thread.
                    String charString = constraint.toString();
                    // The rows shown change only in publishResults, on the UI thread.
                    List<TicketsItem> shown;
                    // An empty query restores the full ticket list.
                    if (charString.isEmpty())
                        shown = tickets;
                    else {
                        List<TicketsItem> filteredList = new ArrayList<>();
                        for (TicketsItem row : tickets) {
                            // Case-insensitive substring match on the ticket number: the query
                            // "b2" matches "AB23" because "ab23" contains "b2", but it does not
                            // match "A2B".
                            if (row.getTicketNum().toLowerCase().contains(charString.toLowerCase()))
                                filteredList.add(row);
                        }
                        shown = filteredList;
                    }
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = shown;
                    return filterResults;
                }

                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Runs on the UI thread; the list reference is swapped, then
                    // notifyDataSetChanged redraws every row from it.
                    mFilteredList = (List<TicketsItem>) results.values;
                    notifyDataSetChanged();
                }
            };
        }

        @Override
        public int getItemCount() {
            // The count follows the filtered list, so it shrinks as the query narrows.
            return mFilteredList.size();
        }
    }
}
