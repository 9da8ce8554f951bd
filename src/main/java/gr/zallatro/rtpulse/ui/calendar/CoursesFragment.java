/*
 * Shows the scheduled classes for one chosen day and lets the user open, edit, cancel or delete
 * them. Picking a date or applying filters starts a Connection task that posts the day and filters
 * to the server on a background thread and stores the reply in classes. On the UI thread addRows
 * then parses that reply into RTSchedule rows for the RecyclerView and starts a second task that
 * fetches filter options into filtersString, which setFilters parses for the filter popup. A long
 * press sets cl and menuState, and the options menu then offers actions on that class as the
 * user's permissions allow.
 */
package gr.zallatro.rtpulse.ui.calendar;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.CalendarMode;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.robertlevonyan.views.customfloatingactionbutton.FloatingActionButton;

import gr.zallatro.rtpulse.R;
import gr.zallatro.rtpulse.adapters.ClassAdapter;
import gr.zallatro.rtpulse.databinding.FragmentClassCalendarBinding;
import gr.zallatro.rtpulse.entries.RTClass;
import gr.zallatro.rtpulse.entries.RTRoom;
import gr.zallatro.rtpulse.entries.RTSchedule;
import gr.zallatro.rtpulse.entries.RTSettings;
import gr.zallatro.rtpulse.entries.RTUser;
import gr.zallatro.rtpulse.entries.RTZoom;
import gr.zallatro.rtpulse.functions.Functions;
import gr.zallatro.rtpulse.listeners.ClassListener;
import gr.zallatro.rtpulse.popup.Popup;
import gr.zallatro.rtpulse.popup.PopupFilterClass;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.StringTokenizer;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the calendar's date listener and as the Popup accept listener, which confirms a delete.
 */
public class CoursesFragment extends Fragment implements OnDateSelectedListener, Popup.OnbuttonAcceptListener
{
	private FragmentClassCalendarBinding binding;
	/**
	 * Raw body of the last classes reply; null when the reply was empty or the request failed,
	 * which addRows shows as an empty day.
	 */
	private String classes;
	/**
	 * Class last tapped or long-pressed; the menu actions, editSchedule and deleteClass all act on
	 * it.
	 */
	private RTSchedule cl;
	private RecyclerView classesRecycler;
	private LinearLayout classesLayout;
	/**
	 * Latest classes-fetch task, kept so a newer fetch can cancel one still running.
	 */
	private Connection conn;
	private int memberId;
	private TextView mFirstName;
	private TextView mCredits;
	private int mYear;
	private int mMonth;
	private int mDay;
	private Date currentDate;
	private int mDayOfWeek;
	private Calendar calendar;
	private Popup popupWindow;
	private List<RTSchedule> cls;
	private ClassAdapter classAdapter;
	/**
	 * Adapter position of the highlighted row, or -1 when no row is highlighted.
	 */
	private int previousPosition;
	private RTSettings rtSettings;
	private MaterialCalendarView widget;
	/**
	 * Zero means no room filter; filterClassId and filterTrainerId use zero the same way.
	 */
	private int filterRoomId;
	/**
	 * Starts as a whole-day range and is replaced by the server's hours in setFilters.
	 */
	private String[] filterHoursRangeDefault;
	private RTUser user;
	/**
	 * True after a long press; tells onCreateOptionsMenu to show the per-class actions.
	 */
	private boolean menuState;
	private TextView emptyView;
	private RelativeLayout loadingLayout;
	private NavController navController;
	/**
	 * Selected day as yyyy-MM-dd, sent with the filter-options request.
	 */
	private String date;
	private SimpleDateFormat checkDates;
	private FloatingActionButton filterButton;
	/**
	 * Null means no hours filter is sent with the classes request.
	 */
	private String[] filterHoursRange;
	private ArrayList<RTRoom> filterRooms;
	private ArrayList<RTUser> filterTrainers;
	private int filterClassId;
	private int filterTrainerId;
	/**
	 * Raw body of the last filter-options reply, parsed by setFilters.
	 */
	private String filtersString;
	private ArrayList<RTClass> filterClasses;
	private Functions functions;

	/**
	 * Resets the filters to their "none" values, and asks for an options menu so
	 * onCreateOptionsMenu is called.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Cleared here so a fresh fragment opens on today, while a view rebuilt from the back
		// stack keeps the last chosen day.
		date = null;
		functions = new Functions(getContext());
		filterRoomId = 0;
		filterHoursRange = null;
		filterClassId = 0;
		filterTrainerId = 0;
		filterRooms = new ArrayList<>();
		filterHoursRangeDefault = new String[]{"00:00", "23:59"};
		filterClasses = new ArrayList<>();
		filterTrainers = new ArrayList<>();
		menuState = false;
		setHasOptionsMenu(true);
	}

	/**
	 * Builds the calendar, the list and its touch handling, then starts the first classes fetch
	 * for the stored day.
	 */
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		binding = FragmentClassCalendarBinding.inflate(inflater, container, false);
		View root = binding.getRoot();

		Bundle bundle;
		// Settings and user come from the fragment arguments, or else from the activity's extras;
		// either bundle must hold both, since user is read at once.
		if(getArguments() != null)
			bundle = getArguments();
		else
			bundle = requireActivity().getIntent().getExtras();
		rtSettings = bundle.getParcelable("settings");
		user = bundle.getParcelable("user");
		memberId = user.getId();
		mFirstName = root.findViewById(R.id.firstname);
		mCredits = root.findViewById(R.id.credits);
		emptyView = root.findViewById(R.id.emptyday);
		cls = new ArrayList<>();
		checkDates = new SimpleDateFormat("yyyy-MM-dd");
		calendar = Calendar.getInstance();
		// A day chosen before the view was rebuilt is restored into calendar; otherwise today's
		// date is formatted into date.
		if(date != null)
		{
			try
			{
				Date selectedDate = checkDates.parse(date);
				Objects.requireNonNull(selectedDate);
				calendar.setTime(selectedDate);
			} catch(ParseException e)
			{
				e.printStackTrace();
			}
		}
		else
			date = checkDates.format(new Date());
		// Cached day parts feed getClasses; DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday
		// and MONTH starts at 0.
		currentDate = calendar.getTime();
		mYear = calendar.get(Calendar.YEAR);
		mMonth = calendar.get(Calendar.MONTH);
		mDay = calendar.get(Calendar.DAY_OF_MONTH);
		mDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		widget = root.findViewById(R.id.calendarView);
		widget.setOnDateChangedListener(this);
		widget.setShowOtherDates(MaterialCalendarView.SHOW_ALL);
		// Opens in week mode, so the "week" switch is hidden and only the "month" switch is shown.
		widget.state().edit().setCalendarDisplayMode(CalendarMode.WEEKS).commit();
		TextView weekView = root.findViewById(R.id.weekView);
		TextView monthView = root.findViewById(R.id.monthView);
		weekView.setVisibility(View.GONE);
		widget.setCurrentDate(calendar.getTime());
		widget.setSelectedDate(calendar.getTime());
		// Back to week mode: the list wraps its content again, undoing the fixed height that
		// adjustRecyclerView sets for month mode.
		weekView.setOnClickListener(v ->
		{
			widget.state().edit().setCalendarDisplayMode(CalendarMode.WEEKS).commit();
			weekView.setVisibility(View.GONE);
			monthView.setVisibility(View.VISIBLE);
			classesRecycler.getLayoutParams().height = RecyclerView.LayoutParams.WRAP_CONTENT;
			hideFilterButton(false);
		});
		monthView.setOnClickListener(v ->
		{
			widget.state().edit().setCalendarDisplayMode(CalendarMode.MONTHS).commit();
			weekView.setVisibility(View.VISIBLE);
			monthView.setVisibility(View.GONE);
			// In month mode the list height is fixed to its measured content height.
			adjustRecyclerView();
			hideFilterButton(false);
		});
		loadingLayout = root.findViewById(R.id.courses_loading_layout);
		classesLayout = root.findViewById(R.id.classeslayout);
		classesRecycler = root.findViewById(R.id.main_table);
		classesRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
		classAdapter = new ClassAdapter(cls, getContext());
		classesRecycler.setAdapter(classAdapter);
		classesRecycler.addOnItemTouchListener(new ClassListener(getContext(), classesRecycler, new ClassListener.OnItemClickListener()
		{
			@Override
			public void onItemClick(View view, int position)
			{
				// With no network the tap changes nothing: no selection, no navigation.
				if(!functions.isNetworkAvailable())
				{
					Toast.makeText(getContext(), getString(R.string.no_network), Toast.LENGTH_LONG).show();
					return;
				}
				menuState = false;
				requireActivity().invalidateOptionsMenu();
				// Restores the earlier selected row's background: inactive classes get the grey
				// shade and active ones white. findViewByPosition returns null for rows that are
				// off screen, so those are skipped.
				if(cl != null && classesRecycler.getLayoutManager() != null)
					if(classesRecycler.getLayoutManager().findViewByPosition(previousPosition) != null)
					{
						if(!cl.isActive())
						{
							Objects.requireNonNull(classesRecycler.getLayoutManager()).
									findViewByPosition(previousPosition).setBackgroundColor(Color.parseColor("#d3dde4"));
						}
						else
						{
							Objects.requireNonNull(classesRecycler.getLayoutManager()).
									findViewByPosition(previousPosition).setBackgroundColor(getResources().getColor(android.R.color.white));
						}
					}
				cl = classAdapter.getItem(position);
				previousPosition = position;
				// Active classes always open. An inactive one opens only for users who can edit
				// any schedule, or who can edit their own and are this class's trainer (&& binds
				// tighter than ||).
				if(cl.isActive() || (!cl.isActive() && (user.isCanEditSchedule() || user.isCanEditOwnSchedule() &&
						cl.getTrainerUser().getId() == user.getId())))
					viewClass(cl);
			}

			@Override
			public void onLongItemClick(View view, int position)
			{
				// A long press turns the per-class menu actions on and rebuilds the menu.
				menuState = true;
				requireActivity().invalidateOptionsMenu();
				// Un-highlights the previous row, picking the active-class background that matches
				// night or day mode.
				if(previousPosition != -1 && classesRecycler.getLayoutManager().findViewByPosition(previousPosition) != null)
					if(!cl.isActive())
					{
						Objects.requireNonNull(classesRecycler.getLayoutManager()).
								findViewByPosition(previousPosition).setBackgroundColor(Color.parseColor("#d3dde4"));
					}
					else if((getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)
					{
						Objects.requireNonNull(classesRecycler.getLayoutManager()).
								findViewByPosition(previousPosition).setBackgroundColor(getResources().getColor(R.color.cardview_dark_background));
					}
					else
					{
						Objects.requireNonNull(classesRecycler.getLayoutManager()).
								findViewByPosition(previousPosition).setBackgroundColor(getResources().getColor(R.color.cardview_light_background));
					}
				cl = classAdapter.getItem(position);
				// Marks the long-pressed row as the current selection.
				Objects.requireNonNull(classesRecycler.getLayoutManager()).findViewByPosition(position).setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));
				previousPosition = position;
			}
		}));
		// The loading view stays up until addRows hides it.
		addLoadingImage();
		// Option 0 fetches the classes for the stored day on the thread pool.
		conn = new Connection(0);
		conn.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		try
		{
			MobileAds.initialize(getContext(), initializationStatus ->
			{
			});
			AdView adView = root.findViewById(R.id.adView);
			// Ads load only when the settings value is 1; otherwise the banner is hidden. Any
			// failure here is logged and the screen carries on.
			if(rtSettings.getAds() == 1)
			{
				AdRequest adRequest = new AdRequest.Builder().build();
				adView.loadAd(adRequest);
			}
			else
				adView.setVisibility(View.GONE);
		} catch(Exception e)
		{
			e.printStackTrace();
		}
		com.google.android.material.floatingactionbutton.FloatingActionButton button = root.findViewById(R.id.new_class_fab);
		// Option 0 opens the course editor without a class, that is, to create one.
		button.setOnClickListener(v -> editClass(0));
		filterButton = root.findViewById(R.id.filterButton);
		filterButton.setOnClickListener(v ->
		{
			// The popup reads the current range through getFilterHoursRange, so a missing range is
			// seeded with the default first.
			if(filterHoursRange == null) filterHoursRange = filterHoursRangeDefault;
			new PopupFilterClass(this).show(requireActivity().getSupportFragmentManager(), "dialog");
		});
		classesRecycler.addOnScrollListener(new RecyclerView.OnScrollListener()
		{
			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy)
			{
				super.onScrolled(recyclerView, dx, dy);
				// Any vertical scroll hides the filter button.
				if(dy != 0 && (filterButton.isShown() || filterButton.getVisibility() == View.VISIBLE)) hideFilterButton(true);
			}

			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState)
			{
				super.onScrollStateChanged(recyclerView, newState);
				// The button comes back once the list stops scrolling, or when it sits at its top
				// or bottom edge.
				if(!recyclerView.canScrollVertically(1) || !recyclerView.canScrollVertically(-1) || newState == RecyclerView.SCROLL_STATE_IDLE)
					hideFilterButton(false);
			}
		});
		// Users without the right to add schedules get no "new class" button.
		if(!user.isCanAddSchedule())
			button.hide();

		// Activity-scoped model, so user updates from other screens refresh the name and credits
		// header here.
		CalendarViewModel sharedViewModel = new ViewModelProvider(requireActivity()).get(CalendarViewModel.class);
		sharedViewModel.getUser().observe(getViewLifecycleOwner(), user ->
		{
			this.user = user;
			int credits = this.user.getCredits();
			String userCreditsString = functions.getUserCreditsString(this.user.getCredits());
			Spannable spannable = new SpannableString(userCreditsString);
			// Low credits (3 or fewer, with -1 excluded) colour the string's last character red;
			// for 2 credits the span covers just the final character.
			if(credits <= 3 && credits != -1)
				spannable.setSpan(new ForegroundColorSpan(Color.RED), userCreditsString.length() - 1, userCreditsString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Concatenate as CharSequence so the colour span is kept
			mCredits.setText(TextUtils.concat(getString(R.string.credits_label), spannable));
			mFirstName.setText(this.user.getName());
		});

		return root;
	}

	public void onViewCreated(@NonNull View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		navController = Navigation.findNavController(view);
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Re-applies the stored day so the widget matches calendar when the screen returns.
		widget.setCurrentDate(calendar.getTime());
		widget.setSelectedDate(calendar.getTime());
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		binding = null;
	}

	/**
	 * Item 0 is always left as is, since both loops start at 1. Without a long-pressed class every
	 * other item is hidden.
	 */
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater)
	{
		menuInflater.inflate(R.menu.class_menu, menu);
		if(!menuState)
		{
			for(int i = 1; i < menu.size(); i++)
			{
				menu.getItem(i).setVisible(false);
			}
		}
		else
		{
			for(int i = 1; i < menu.size(); i++)
			{
				if(menu.getItem(i).getItemId() == R.id.view_reservations)
				{
					// Reservations stay visible if the user may view all of them, or may view
					// their own course's reservations and trains this class.
					if(!user.isCanViewReservations() && (!user.isCanViewOwnCourseReservations() ||
							(user.isCanViewOwnCourseReservations() && cl.getTrainerUser().getId() != user.getId())))
						menu.getItem(i).setVisible(false);
				}
				if(menu.getItem(i).getItemId() == R.id.edit_class)
				{
					// Edit, cancel and delete share one rule: visible to users who edit any
					// schedule, or who edit their own and train this class.
					if(!user.isCanEditSchedule() && (!user.isCanEditOwnSchedule() ||
							(user.isCanEditOwnSchedule() && cl.getTrainerUser().getId() != user.getId())))
						menu.getItem(i).setVisible(false);
				}
				if(menu.getItem(i).getItemId() == R.id.cancel_class)
				{
					if(!user.isCanEditSchedule() && (!user.isCanEditOwnSchedule() ||
							(user.isCanEditOwnSchedule() && cl.getTrainerUser().getId() != user.getId())))
						menu.getItem(i).setVisible(false);
				}
				if(menu.getItem(i).getItemId() == R.id.delete_class)
				{
					if(!user.isCanEditSchedule() && (!user.isCanEditOwnSchedule() ||
							(user.isCanEditOwnSchedule() && cl.getTrainerUser().getId() != user.getId())))
						menu.getItem(i).setVisible(false);
				}
			}
		}
		super.onCreateOptionsMenu(menu, menuInflater);
	}

	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
			case R.id.view_reservations:
				viewReservations();
				return true;
			case R.id.edit_class:
				editClass(1);
				return true;
			case R.id.cancel_class:
				cancelClass();
				return true;
			// Delete first asks for confirmation; on accept onButtonSelected runs deleteClass, and
			// editSchedule reads the popup's first checkbox as the repeat flag.
			case R.id.delete_class:
				popupWindow = new Popup(this);
				popupWindow.setOption(2);
				popupWindow.setMessage(getString(R.string.delete_class_message) + cl.getName());
				popupWindow.show(requireActivity().getSupportFragmentManager(), "popup");
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Runs on the UI thread after a classes fetch. It rebuilds the list from classes, clears the
	 * selection and menu state, and then asks for the filter options.
	 */
	public void addRows() throws JSONException
	{
		removeLoadingImage();
		cls.clear();
		previousPosition = -1;
		// The list and the empty-day text are put back as the only children of the classes layout.
		classesLayout.removeAllViews();
		classesLayout.addView(classesRecycler);
		classesLayout.addView(emptyView);
		menuState = false;
		requireActivity().invalidateOptionsMenu();
		// Formatting and parsing back drops the time of day, so currentDate becomes midnight of
		// the same day.
		String strDate = checkDates.format(currentDate.getTime());
		try
		{
			currentDate = checkDates.parse(strDate);
		} catch(ParseException e)
		{
			e.printStackTrace();
		}
		classesRecycler.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
		// A null, blank or "[]" reply shows the empty-day message in place of the list.
		if(classes == null || classes.length() <= 0 || classes.equals("[]"))
		{
			classesRecycler.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			classAdapter.notifyDataSetChanged();
			return;
		}
		// The reply is one JSON object whose values are the class records; the keys are used only
		// to walk them.
		JSONObject jsonObj = new JSONObject(classes);
		Iterator<String> keys = jsonObj.keys();
		while(keys.hasNext())
		{
			String key = keys.next();
			JSONObject json = (JSONObject) jsonObj.get(key);
			RTSchedule cl = new RTSchedule("");
			cl.setId(json.getInt("id"));
			cl.setName(json.getString("name"));
			cl.setTrainer(json.getString("trainer"));
			cl.setDate(json.getString("date"));
			cl.setDay(json.getInt("day"));
			cl.setTime(json.getString("time"));
			cl.setDuration(json.getString("duration"));
			cl.setSeats(json.getInt("seats"));
			cl.setUserReserved(json.getBoolean("reserved"));
			int reservations = json.getInt("reservations");
			// Overbooking moves into the wait count: seats 10, reservations 12 and waitlist 3 give
			// freeSeats -2. setWaitList keeps the raw 3, while setWaitSeats gets 3 - 2 = 1, with
			// freeSeats 0.
			int freeSeats = cl.getSeats() - reservations;
			int waitlist = json.getInt("waitlist");
			cl.setWaitList(waitlist);
			if(freeSeats < 0)
			{
				waitlist -= Math.abs(freeSeats);
				freeSeats = 0;
			}
			cl.setReservations(reservations);
			cl.setFreeSeats(freeSeats);
			cl.setWaitSeats(waitlist);
			cl.setSeat(json.getInt("seat"));
			cl.setClassId(json.getInt("classid"));
			cl.setActive(json.getBoolean("inactive"));
			cl.setTrainerId(json.getInt("trainerid"));
			cl.setWeekly(json.getInt("weekly") == 0);
			cl.setColor(json.getString("color"));
			cl.setDescription(json.getString("description"));
			cl.setImg(json.getString("image"));
			cl.setHasExercises(json.getBoolean("exercises"));
			// The trainer user is set only when the key is present and not null; otherwise it
			// stays unset.
			if(json.has("traineruser") && !json.isNull("traineruser"))
				cl.setTrainerUser(RTUser.fromJson(json.getJSONObject("traineruser")));
			JSONObject jsonRoom = json.getJSONObject("room");
			cl.setRoom(new RTRoom(jsonRoom.getInt("ID"), jsonRoom.getString("NAME")));
			RTZoom zoom = new RTZoom();
			JSONObject jsonZoom = json.getJSONObject("zoom");
			// Meeting details are filled only when the record is active; otherwise a default
			// RTZoom is attached.
			if(jsonZoom.getBoolean("active"))
			{
				zoom.setActive(true);
				zoom.setId(jsonZoom.getInt("id"));
				zoom.setType(jsonZoom.getInt("type"));
				zoom.setUrl(jsonZoom.getString("url"));
			}
			cl.setZoom(zoom);
			cls.add(cl);
		}

		classAdapter.notifyDataSetChanged();
		adjustRecyclerView();
		// A local task, so the field conn still refers to the classes fetch; option 3 then loads
		// the filter options.
		Connection conn = new Connection(3);
		conn.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Clears the three option lists first, so each parse replaces the options and never adds to
	 * them.
	 */
	public void setFilters()
	{
		filterTrainers.clear();
		filterRooms.clear();
		filterClasses.clear();
		if(filtersString != null)
		{
			JSONObject jsonObj;
			try
			{
				jsonObj = new JSONObject(filtersString);
				// A non-null "result" marks an error reply: its message is shown and the lists
				// stay empty.
				if(jsonObj.has("result") && !jsonObj.isNull("result"))
				{
					Toast.makeText(getContext(), jsonObj.getString("message"), Toast.LENGTH_LONG).show();
					return;
				}
				// Each option section is read only when it is a JSON object; any other type, such
				// as an array, is skipped.
				if(!jsonObj.isNull("rooms") && jsonObj.get("rooms") instanceof JSONObject)
				{
					JSONObject jsonRooms = jsonObj.getJSONObject("rooms");
					Iterator<String> keys = jsonRooms.keys();
					while(keys.hasNext())
					{
						String key = keys.next();
						JSONObject json = (JSONObject) jsonRooms.get(key);
						RTRoom room = new RTRoom(json.getInt("ID"), json.getString("NAME"));
						filterRooms.add(room);
					}
				}
				// "hours" is required. When it is missing, the JSONException is caught below and
				// the classes and trainers lists stay empty.
				JSONObject json = jsonObj.getJSONObject("hours");
				filterHoursRangeDefault = new String[]{json.getString("from"), json.getString("to")};
				// The server's hours become the user's range only when no range has been chosen
				// yet.
				if(filterHoursRange == null) filterHoursRange = filterHoursRangeDefault;
				if(!jsonObj.isNull("classes") && jsonObj.get("classes") instanceof JSONObject)
				{
					JSONObject jsonClasses = jsonObj.getJSONObject("classes");
					Iterator<String> keys = jsonClasses.keys();
					while(keys.hasNext())
					{
						String key = keys.next();
						JSONObject jsonClass = (JSONObject) jsonClasses.get(key);
						RTClass cl = new RTClass(jsonClass.getInt("ID"), jsonClass.getString("NAME"), jsonClass.getInt("DURATION"));
						filterClasses.add(cl);
					}
				}
				if(!jsonObj.isNull("trainers") && jsonObj.get("trainers") instanceof JSONObject)
				{
					JSONObject jsonTrainers = jsonObj.getJSONObject("trainers");
					Iterator<String> keys = jsonTrainers.keys();
					while(keys.hasNext())
					{
						String key = keys.next();
						JSONObject jsonTrainer = (JSONObject) jsonTrainers.get(key);
						RTUser trainer = new RTUser();
						trainer.setId(jsonTrainer.getInt("ID"));
						trainer.setName(jsonTrainer.getString("NAME"));
						trainer.setLname(jsonTrainer.getString("LNAME"));
						filterTrainers.add(trainer);
					}
				}
			} catch(JSONException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Runs on a Connection background thread and stores the reply in classes through readStream
	 * option 0.
	 */
	private void getClasses() throws IOException
	{
		URL url = new URL(getResources().getString(R.string.domain) + "/mobile/getclasses.php");
		System.setProperty("http.keepAlive", "false");
		HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
		try
		{
			// Form body from the cached day parts. Sunday (1) is sent as day=0, and the month is
			// shifted to start at 1 with no zero padding, so month index 2 and day 5 end in -3-5.
			String data = "memberId=" + memberId + "&day=" + (mDayOfWeek - 1) + "&date=" + mYear + "-" + (mMonth + 1) + "-" + mDay;
			if(filterRoomId != 0)
			{
				data += "&filterroom=" + filterRoomId;
			}
			if(filterHoursRange != null)
			{
				// The hours range is sent as "from-to" joined by a hyphen.
				data += "&filterhours=" + filterHoursRange[0] + "-" + filterHoursRange[1];
			}
			if(filterClassId != 0)
			{
				data += "&filterclass=" + filterClassId;
			}
			if(filterTrainerId != 0)
			{
				data += "&filtertrainer=" + filterTrainerId;
			}
			urlConnection.setRequestProperty("Authorization", "Bearer " + "RTToken");
			urlConnection.setReadTimeout(10000);
			urlConnection.setConnectTimeout(10000);
			urlConnection.setRequestMethod("POST");
			urlConnection.setRequestProperty("USER-AGENT", "Mozilla/5.0");
			urlConnection.setRequestProperty("ACCEPT-LANGUAGE", "en-US,en;0.5");
			// writeBytes writes one byte per char, so the string length equals the body length in
			// bytes.
			urlConnection.setRequestProperty("Content-Length", Integer.toString(data.length()));
			urlConnection.setInstanceFollowRedirects(false);
			urlConnection.setUseCaches(false);
			urlConnection.setDoOutput(true);
			DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
			writeStream(wr, data);

			BufferedReader rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
			try
			{
				// Errors here, or a failed connection below, set classes to null, which addRows
				// shows as an empty day.
				readStream(rd, 0);
			} catch(Exception e)
			{
				classes = null;
			}
		} catch(Exception e)
		{
			classes = null;
		} finally
		{
			if(urlConnection != null)
			{
				urlConnection.disconnect();
			}
		}
	}

	/**
	 * Posts the selected date and stores the reply in filtersString through readStream option 3.
	 * Failures are only logged, so filtersString keeps its last value.
	 */
	public void getFilters() throws IOException
	{
		URL url = new URL(getResources().getString(R.string.domain) + "/mobile/getfilters.php");
		System.setProperty("http.keepAlive", "false");
		HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
		try
		{
			String data = "date=" + date;
			urlConnection.setRequestProperty("Authorization", "Bearer " + "RTToken");
			urlConnection.setReadTimeout(10000);
			urlConnection.setConnectTimeout(10000);
			urlConnection.setRequestMethod("POST");
			urlConnection.setRequestProperty("USER-AGENT", "Mozilla/5.0");
			urlConnection.setRequestProperty("ACCEPT-LANGUAGE", "en-US,en;0.5");
			urlConnection.setRequestProperty("Content-Length", Integer.toString(data.length()));
			urlConnection.setInstanceFollowRedirects(false);
			urlConnection.setUseCaches(false);
			urlConnection.setDoOutput(true);
			DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
			writeStream(wr, data);

			BufferedReader rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
			try
			{
				readStream(rd, 3);
			} catch(Exception e)
			{
				e.printStackTrace();
			}
		} catch(Exception e)
		{
			e.printStackTrace();
		} finally
		{
			if(urlConnection != null)
			{
				urlConnection.disconnect();
			}
		}
	}

	/**
	 * Option 1 cancels cl on its date and option 2 deletes it, sending the popup's first checkbox
	 * as repeatdel.
	 */
	private void editSchedule(int option) throws IOException
	{
		URL url = new URL(getResources().getString(R.string.domain) + "/mobile/editschedule.php");
		System.setProperty("http.keepAlive", "false");
		HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
		try
		{
			String action = "cancel";
			boolean delrepeat = false;
			if(option == 2)
			{
				action = "delete";
				delrepeat = popupWindow.getChecked()[0];
			}
			String data = "action=" + action + "&userId=" + user.getId() + "&scheduleId=" + cl.getId() + "&sdate=" + cl.getDate() + "&userId=" + memberId + "&repeatdel=" + delrepeat;
			urlConnection.setRequestProperty("Authorization", "Bearer " + "RTToken");
			urlConnection.setReadTimeout(10000);
			urlConnection.setConnectTimeout(10000);
			urlConnection.setRequestMethod("POST");
			urlConnection.setRequestProperty("USER-AGENT", "Mozilla/5.0");
			urlConnection.setRequestProperty("ACCEPT-LANGUAGE", "en-US,en;0.5");
			urlConnection.setRequestProperty("Content-Length", Integer.toString(data.length()));
			urlConnection.setInstanceFollowRedirects(false);
			urlConnection.setUseCaches(false);
			urlConnection.setDoOutput(true);
			DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
			writeStream(wr, data);

			BufferedReader rd = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
			try
			{
				// The reply is read through and dropped, since readStream keeps nothing for
				// options 1 and 2.
				readStream(rd, 1);
			} catch(Exception e)
			{
				classes = null;
			}
		} catch(Exception e)
		{
			classes = null;
		} finally
		{
			if(urlConnection != null)
			{
				urlConnection.disconnect();
			}
		}
	}

	/**
	 * Opens the reservation list for the selected class.
	 */
	private void viewReservations()
	{
		Bundle bundle = new Bundle();
		bundle.putParcelable("settings", rtSettings);
		bundle.putParcelable("user", user);
		bundle.putParcelable("class", cl);
		navController.navigate(R.id.action_nav_calendar_to_nav_reservation_list_fragment, bundle);
	}

	/**
	 * Option 1 passes the selected class for editing; any other value opens the editor empty.
	 */
	private void editClass(int option)
	{
		Bundle bundle = new Bundle();
		bundle.putParcelable("settings", rtSettings);
		bundle.putParcelable("user", user);
		if(option == 1) bundle.putParcelable("class", cl);
		navController.navigate(R.id.action_nav_calendar_to_nav_edit_course, bundle);
	}

	/**
	 * Updates the row at once (inactive, all seats free) and sends the cancel request. execute()
	 * runs it on AsyncTask's serial executor rather than the thread pool.
	 */
	private void cancelClass()
	{
		cl.setActive(false);
		cl.setFreeSeats(cl.getSeats());
		Connection conn = new Connection(1);
		conn.execute();
		classAdapter.notifyDataSetChanged();
		previousPosition = -1;
	}

	private void deleteClass()
	{
		// List.remove(Object) removes by equals, then the adapter is told to drop the row at the
		// long-pressed position.
		cls.remove(cl);
		Connection conn = new Connection(2);
		conn.execute();
		classAdapter.notifyItemRemoved(previousPosition);
		previousPosition = -1;
		// Once the last class of the day is removed, the empty-day message is shown.
		if(cls.size() == 0)
		{
			classesRecycler.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Closing the stream finishes the request body, so the response can be read next.
	 */
	private void writeStream(DataOutputStream out, String data) throws IOException
	{
		out.writeBytes(data);
		out.flush();
		out.close();
	}

	/**
	 * Lines are joined with no separators. Option 0 fills classes, with null for an empty body,
	 * and options other than 1 and 2 fill filtersString.
	 */
	private void readStream(BufferedReader in, int option) throws IOException
	{
		StringBuilder sb = new StringBuilder();
		String line;
		while((line = in.readLine()) != null)
		{
			sb.append(line);
		}
		if(option != 1 && option != 2)
		{
			if(option == 0)
			{
				classes = null;
				if(!sb.toString().equals(""))
				{
					classes = sb.toString();
				}
			}
			else
			{
				filtersString = sb.toString();
			}
			in.close();
		}
	}

	/**
	 * Checks the current state first, so hide or show is only called when the button would change.
	 */
	private void hideFilterButton(boolean hide)
	{
		if(hide && (filterButton.isShown() || filterButton.getVisibility() == View.VISIBLE))
			filterButton.hide();
		else if(!hide && (!filterButton.isShown() || filterButton.getVisibility() != View.VISIBLE))
			filterButton.show();
	}

	/**
	 * Called by the filter popup. It stores the filters (0 or null meaning none), cancels a fetch
	 * still running and loads the day again.
	 */
	public void updateFilters(int filterRoomId, String[] filterHoursRange, int filterClassId, int filterTrainerId)
	{
		this.filterRoomId = filterRoomId;
		this.filterHoursRange = filterHoursRange;
		this.filterClassId = filterClassId;
		this.filterTrainerId = filterTrainerId;
		if(conn != null && conn.getStatus() == AsyncTask.Status.RUNNING)
			conn.cancel(true);
		conn = new Connection(0);
		conn.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		widget.invalidateDecorators();
		hideFilterButton(false);
	}

	/**
	 * Shows the loading view and recomputes the cached day parts from the picked date. With no
	 * network it returns and the loading view stays up, although the day parts are already
	 * updated.
	 */
	@Override
	public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected)
	{
		addLoadingImage();
		Date selectedDate = date.getDate();
		calendar = Calendar.getInstance();
		calendar.setTime(selectedDate);
		mDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
		this.date = checkDates.format(selectedDate);
		// Splits the yyyy-MM-dd text; the month token is lowered by one to match Calendar's months
		// that start at 0.
		StringTokenizer st = new StringTokenizer(this.date, "-");
		mYear = Integer.parseInt(st.nextToken());
		mMonth = Integer.parseInt(st.nextToken()) - 1;
		mDay = Integer.parseInt(st.nextToken());
		if(!functions.isNetworkAvailable())
		{
			Toast.makeText(getContext(), getString(R.string.no_network), Toast.LENGTH_LONG).show();
			return;
		}
		// AsyncTask calls onCancelled instead of onPostExecute for a cancelled task, so an older
		// fetch never redraws over the new day.
		if(conn != null && conn.getStatus() == AsyncTask.Status.RUNNING)
			conn.cancel(true);
		conn = new Connection(0);
		conn.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		widget.invalidateDecorators();
		hideFilterButton(false);
	}

	private void addLoadingImage()
	{
		loadingLayout.setVisibility(View.VISIBLE);
		classesLayout.setVisibility(View.GONE);
	}

	private void removeLoadingImage()
	{
		loadingLayout.setVisibility(View.GONE);
		classesLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * These getters return the fragment's own lists and arrays, not copies.
	 */
	public ArrayList<RTRoom> getFilterRooms()
	{
		return filterRooms;
	}

	public String[] getFilterHoursRangeDefault()
	{
		return filterHoursRangeDefault;
	}

	public ArrayList<RTClass> getFilterClasses()
	{
		return filterClasses;
	}

	public ArrayList<RTUser> getFilterTrainers()
	{
		return filterTrainers;
	}

	public int getFilterRoomId()
	{
		return filterRoomId;
	}

	public String[] getFilterHoursRange()
	{
		return filterHoursRange;
	}

	public int getFilterClassId()
	{
		return filterClassId;
	}

	public int getFilterTrainerId()
	{
		return filterTrainerId;
	}

	/**
	 * Runs only in month mode, when the "week" switch is visible: it measures the list with no
	 * limits and fixes its height to the full content height.
	 */
	private void adjustRecyclerView()
	{
		if(widget.getRootView().findViewById(R.id.weekView).getVisibility() == View.VISIBLE)
		{
			int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			classesRecycler.measure(widthSpec, heightSpec);
			classesRecycler.getLayoutParams().height = classesRecycler.getMeasuredHeight();
		}
	}

	/**
	 * Popup accept for the delete confirmation.
	 */
	@Override
	public void onButtonSelected()
	{
		deleteClass();
	}

	/**
	 * Opens the reservation screen for the given class.
	 */
	private void viewClass(RTSchedule cl)
	{
		Bundle bundle = new Bundle();
		bundle.putParcelable("settings", rtSettings);
		bundle.putParcelable("user", user);
		bundle.putParcelable("class", cl);
		navController.navigate(R.id.action_nav_calendar_to_nav_reserve, bundle);
	}

	/**
	 * Background request task: option 0 loads classes, 1 cancels and 2 deletes the selected class,
	 * and 3 loads filter options.
	 */
	private class Connection extends AsyncTask<String, Void, Boolean>
	{
		private final int option;

		private Connection(int option)
		{
			this.option = option;
		}

		protected Boolean doInBackground(String... urls)
		{
			try
			{
				if(option == 0)
					getClasses();
				else if(option == 1 || option == 2)
					editSchedule(option);
				else if(option == 3)
					getFilters();
			} catch(IOException e)
			{
				e.printStackTrace();
			}
			// The result is always true; IOExceptions are only logged.
			return true;
		}

		/**
		 * Runs on the UI thread: option 0 rebuilds the list, option 3 parses the filter options,
		 * and the edit options need no follow-up.
		 */
		protected void onPostExecute(Boolean result)
		{
			if(option == 0)
			{
				try
				{
					addRows();
				} catch(JSONException e)
				{
					e.printStackTrace();
				}
			}
			else if(option == 3)
				setFilters();
		}
	}
}
