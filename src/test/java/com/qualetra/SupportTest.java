/*
 * Exercises the support screens against the test backend. The 24x7 cards start chat, a dialer or a
 * mail chooser. The ticket form validates and submits, the ticket list loads, filters and opens
 * details, and the success screen returns home. Tickets come either from the form or from
 * ticket(), which posts straight to the create_ticket endpoint so the list and details tests need
 * not drive the form. Ticket numbers and ids follow creation order, TKT1001 with id 1 and then
 * TKT1002 with id 2, and the list and detail assertions rely on this.
 */
package com.qualetra;

import android.content.Intent;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Spinner;

import com.qualetra.activities.ChatSupportActivity;
import com.qualetra.activities.CreateTicketActivity;
import com.qualetra.activities.SuccessActivity;
import com.qualetra.activities.Support24Activity;
import com.qualetra.activities.TechnicalErrorActivity;
import com.qualetra.activities.ViewTicketActivity;
import com.qualetra.activities.ViewTicketDetailsActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 24x7 support, chat support, tickets (create, list, details) and the success screen. */
public class SupportTest extends AppTestCase {

    /**
     * Posts the ticket straight to the backend with priority Low, so the details test can expect
     * Low without touching the priority spinner.
     */
    private void ticket(String user, String department, String description) throws Exception {
        post("create_ticket", new JSONObject().put("user_id", user).put("department", department)
                .put("priority", "Low").put("description", description).toString());
    }

    @Test
    public void supportCardsOpenChatDialerAndMailChooser() {
        Support24Activity screen = launch(Support24Activity.class);
        click(screen, R.id.cvMap);
        awaitStarted(screen, ChatSupportActivity.class);
        assertEquals(View.GONE, screen.findViewById(R.id.icon_chat).getVisibility());
        click(screen, R.id.cvCall);
        // Started intents are read in start order, so the dial intent comes after the chat
        // screen's and the chooser comes after the dial.
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel", dial.getData().getScheme());
        click(screen, R.id.cvEmail);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, so the recipient is checked on
        // the inner intent.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"care@support.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void chatSupportOpensCreateAndViewTickets() {
        ChatSupportActivity screen = launch(ChatSupportActivity.class);
        click(screen, R.id.llCreate);
        awaitStarted(screen, CreateTicketActivity.class);
        click(screen, R.id.llView);
        awaitStarted(screen, ViewTicketActivity.class);
    }

    @Test
    public void submittedTicketReachesTheBackendAndShowsSuccess() throws Exception {
        signIn("9000000001", "asha@mail.example");
        CreateTicketActivity screen = launch(CreateTicketActivity.class);
        Spinner department = screen.findViewById(R.id.spDepartment);
        // Four entries means the departments have loaded; index 0 is the "Choose Department"
        // placeholder.
        await(() -> department.getCount() == 4);
        // A spinner shows only its selected entry, so texts() yields one string even though the
        // spinner holds four.
        assertEquals(Arrays.asList("Choose Department"), texts(department));
        // Department index 2 is Billing and priority index 1 is High, as the stored ticket checked
        // below shows.
        department.setSelection(2);
        ((Spinner) screen.findViewById(R.id.spPriority)).setSelection(1);
        type(screen, R.id.edtDescription, "Video does not play");
        // Waiting for the shown selection makes sure setSelection has taken effect before the
        // submit reads it.
        await(() -> texts(department).equals(Arrays.asList("Billing")));
        click(screen, R.id.tvSubmit);
        awaitStarted(screen, SuccessActivity.class);
        // A single stored ticket shows that one click sends one request.
        assertEquals(1, backend.tickets().size());
        Map<String, String> ticket = backend.tickets().get(0);
        assertEquals("Billing", ticket.get("department"));
        assertEquals("High", ticket.get("priority"));
        assertEquals("Video does not play", ticket.get("description"));
        assertEquals("open", ticket.get("status"));
    }

    @Test
    public void ticketChecksReportTheFirstMissingField() throws Exception {
        signIn("9000000001", "asha@mail.example");
        CreateTicketActivity screen = launch(CreateTicketActivity.class);
        Spinner department = screen.findViewById(R.id.spDepartment);
        await(() -> department.getCount() == 4);
        // Each submit stops at the first missing field: first the placeholder department, then the
        // unset priority, then the empty description.
        click(screen, R.id.tvSubmit);
        awaitToast("Please Select Department");
        department.setSelection(1);
        click(screen, R.id.tvSubmit);
        awaitToast("Please Select Priority");
        ((Spinner) screen.findViewById(R.id.spPriority)).setSelection(3);
        click(screen, R.id.tvSubmit);
        awaitToast("Please Enter Description");
        // None of the rejected submits may reach the backend.
        assertTrue(backend.tickets().isEmpty());
    }

    @Test
    public void ticketWithAnEmptyReplyShowsTheErrorScreen() throws Exception {
        signIn("9000000001", "asha@mail.example");
        CreateTicketActivity screen = launch(CreateTicketActivity.class);
        Spinner department = screen.findViewById(R.id.spDepartment);
        await(() -> department.getCount() == 4);
        department.setSelection(1);
        ((Spinner) screen.findViewById(R.id.spPriority)).setSelection(1);
        type(screen, R.id.edtDescription, "Video does not play");
        // Staged only after the form is filled, so the department list loaded earlier got a normal
        // reply and only the submission sees the empty one.
        backendAnswers("");
        click(screen, R.id.tvSubmit);
        awaitStarted(screen, TechnicalErrorActivity.class);
    }

    @Test
    public void ticketListShowsTheUsersTicketsFiltersByNumberAndOpensOne() throws Exception {
        String me = signIn("9000000001", "asha@mail.example");
        ticket(me, "Technical", "Login fails");
        ticket(me, "General", "Wrong name");
        ViewTicketActivity screen = launch(ViewTicketActivity.class);
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        // Two rows for the two tickets posted above, each showing its number and status.
        await(() -> rows.getChildCount() == 2);
        assertEquals(Arrays.asList("TKT1001", "open", "TKT1002", "open"), texts(rows));
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        SearchView search = (SearchView) MenuItemCompat.getActionView(toolbar.getMenu().findItem(R.id.action_search));
        // Passing false updates the filter without submitting the query; "1002" matches only the
        // second ticket number.
        search.setQuery("1002", false);
        await(() -> texts(rows).equals(Arrays.asList("TKT1002", "open")));
        // Clicks the only remaining row, the second ticket, so its number and id go into the
        // details intent.
        rows.getChildAt(0).findViewById(R.id.llView).performClick();
        Intent details = awaitStarted(screen, ViewTicketDetailsActivity.class);
        assertEquals("TKT1002", details.getStringExtra("ticketNum"));
        assertEquals("2", details.getStringExtra("ticketId"));
    }

    @Test
    public void ticketListWithoutTicketsShowsTheEmptyView() throws Exception {
        signIn("9000000001", "asha@mail.example");
        ViewTicketActivity screen = launch(ViewTicketActivity.class);
        View empty = screen.findViewById(R.id.tvEmptyView);
        await(() -> empty.isShown());
    }

    @Test
    public void ticketDetailsShowTheTicket() throws Exception {
        String me = signIn("9000000001", "asha@mail.example");
        ticket(me, "Technical", "Login fails");
        // Builds the same two extras the list passes, so the details screen can be tested without
        // opening the list.
        Intent intent = new Intent(context(), ViewTicketDetailsActivity.class)
                .putExtra("ticketNum", "TKT1001").putExtra("ticketId", "1");
        ViewTicketDetailsActivity screen = launch(ViewTicketDetailsActivity.class, intent);
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        assertEquals("TKT1001", toolbar.getTitle().toString());
        // The department field's parent holds every label and value, and texts() returns them in
        // layout order as label, value pairs.
        View fields = (View) screen.findViewById(R.id.tvDepartment).getParent();
        // The values arrive after a backend reply, so the test waits for the description before
        // comparing the whole list.
        await(() -> texts(fields).contains("Login fails"));
        assertEquals(Arrays.asList("Department", "Technical", "Priority", "Low", "Status", "open",
                "Description", "Login fails"), texts(fields));
    }

    @Test
    public void successScreenGoesBackToMain() {
        SuccessActivity screen = launch(SuccessActivity.class);
        // Reads every text under the window's root view, so the message is found wherever the
        // layout puts it.
        assertTrue(texts(screen.getWindow().getDecorView()).contains("Completed successfully"));
        click(screen, R.id.tvHome);
        awaitStarted(screen, MainActivity.class);
        // The success screen finishes itself after starting main.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void failedTicketLoadShowsTechnicalErrorOnce() throws Exception {
        signIn("9000000001", "asha@mail.example");
        backendDown();
        ViewTicketActivity screen = launch(ViewTicketActivity.class);
        awaitStarted(screen, TechnicalErrorActivity.class);
        // Lets pending work run, so a second start, if the load made one, would be queued before
        // the check below.
        settle();
        // awaitStarted already took the error screen's intent, so a non-null intent here would
        // mean the failure started it twice.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
