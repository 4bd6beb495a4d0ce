/*
 * Shows the followed competitions (stages) for one sport as a list the user can reorder. On every
 * resume, and whenever refreshData is called, loadData reads the followed stage ids and their
 * saved positions from CacheSingleton and requests the menu document through LiveScoreHttpClient.
 * FavoritesStagesLoader decrypts and parses the reply, keeps only followed stages, orders them by
 * saved position and hands them to the adapter on the UI thread. An options-menu item switches
 * drag-and-drop reordering on and off by attaching or detaching an ItemTouchHelper. On pause, the
 * client's tasks are stopped and the followed, sorted stages are stored on a background task.
 */
package daltefen.livefootball.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import daltefen.livefootball.LiveScoreHttpClient;
import daltefen.livefootball.R;
import daltefen.livefootball.analytics.UniversalAnalytics;
import daltefen.livefootball.cache.CacheSingleton;
import daltefen.livefootball.ui.listener.OnGetDataEventListener;
import daltefen.livefootball.ui.recycler.RVFavoritesObject;
import daltefen.livefootball.ui.recycler.RVFavoritesStagesAdapter;
import daltefen.livefootball.ui.recycler.SimpleItemTouchHelperCallback;
import daltefen.livefootball.utils.DataBundleUtils;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class FavoritesStagesFragment extends SwipeRefreshDetailFragment implements RVFavoritesStagesAdapter.RVFavoritesStagesAdapterListener,
        daltefen.livefootball.ui.views.View, RefreshFragment {
    /**
     * Built in onActivityCreated and filled only on the UI thread, either by the loader's
     * runnables or by setEmptyAdapter.
     */
    private RVFavoritesStagesAdapter adapter;
    /**
     * Selects which followed stages CacheSingleton returns and is passed to the adapter; it comes
     * from the arguments or the saved state.
     */
    private int sport;

    private LiveScoreHttpClient httpClient =
            new LiveScoreHttpClient();

    private ItemTouchHelper mItemTouchHelper;
    /**
     * Current reorder mode. It is saved in onSaveInstanceState, and onResume reattaches the touch
     * helper only when it is true.
     */
    private boolean isEnableDragAndDrop = false;

    /**
     * These defaults are replaced in onActivityCreated whenever arguments or a saved state exist.
     * flagUrl keeps a %s placeholder and is passed to the adapter as is.
     */
    private String menuUrl = "http://api.livescore.com/~~/app/09/menu-more/soccer/";
    private String flagUrl = "http://edge.livescore.com/i2/fh/%s.jpg";
    private int defaultDrawableId = R.drawable.ic_soccer_country_flag;

    /**
     * Callback for one menu request. The fragment, client, id set and position map are all held
     * weakly, so a request still in flight keeps none of them reachable; create checks each one it
     * needs before use.
     */
    private static class FavoritesStagesLoader
            implements Callback {
        /**
         * The top-level key also appears inside nested entries, which is why createFavoritesStages
         * recurses on it.
         */
        final String STAGE_JSON_KEY = "Ccg";
        final String STAGE_NAME_JSON_KEY = "Cnm";
        final String STAGES_NAME_JSON_KEY = "Stages";
        final String STAGE_ID_JSON_KEY = "Sid2";
        final String STAGE_CODE_JSON_KEY = "Ccd";
        final String STAGE_CODE = "Scd";
        final String IS_CUP_JSON_KEY = "Scu";

        private final WeakReference<FavoritesStagesFragment> fragmentWeakReference;
        private final WeakReference<LiveScoreHttpClient> httpClientWeakReference;
        private final WeakReference<Set<Long>> setWeakReference;
        private final WeakReference<Map<Long, Integer>> mapWeakReference;

        FavoritesStagesLoader(FavoritesStagesFragment fragment,
                              LiveScoreHttpClient httpClient,
                              Set<Long> stageSetToLoad,
                              Map<Long, Integer> sortedStageMap) {
            this.fragmentWeakReference = new WeakReference<>(fragment);
            this.httpClientWeakReference = new WeakReference<>(httpClient);
            this.setWeakReference = new WeakReference<>(stageSetToLoad);
            this.mapWeakReference = new WeakReference<>(sortedStageMap);
        }

        /**
         * Builds the list only when the fragment and client are still alive and at least one stage
         * is followed; otherwise the fragment, if present, gets the empty list. The body is
         * decrypted by the same client that issued the request, then parsed as JSON.
         */
        void create(Response response) {
            FavoritesStagesFragment fragment = fragmentWeakReference.get();
            LiveScoreHttpClient httpClient = httpClientWeakReference.get();
            final Set<Long> setToLoad = setWeakReference.get();
            final Map<Long, Integer> sortedMap = mapWeakReference.get();
            if (fragment != null &&
                    httpClient != null
                    && setToLoad != null
                    && setToLoad.size() > 0) {
                try {
                    // Reads the whole body here; onResponse closes the response only after this
                    // method returns.
                    byte[] backData = response.body().bytes();

                    String data = httpClient.decryptResponse(backData);

                    JSONParser jsonParser = new JSONParser();
                    final JSONObject mainJSONObject = (JSONObject) jsonParser.parse(data);

                    if (mainJSONObject.containsKey(STAGE_JSON_KEY)) {
                        JSONArray parentStageJSONArray = (JSONArray) mainJSONObject.get(STAGE_JSON_KEY);

                        final List<RVFavoritesObject> rvFavoritesObjects = new ArrayList<>();
                        RVFavoritesObject[] rvFavoritesObjectsSortedArray = null;

                        createFavoritesStages(parentStageJSONArray, setToLoad, rvFavoritesObjects);

                        // No followed stage was found in the reply, so the list is emptied rather
                        // than left showing old rows.
                        if (!rvFavoritesObjects.isEmpty()) {
                            //get the data sorted
                            if (!sortedMap.isEmpty()) {
                                // The array must hold both every loaded object and the highest
                                // saved position. For example, 3 loaded objects with saved
                                // positions {0, 5} give length max(3, 5 + 1) = 6: objects are
                                // written at slots 0 and 5, and the other slots stay null. Objects
                                // whose id has no saved position are not placed.
                                rvFavoritesObjectsSortedArray = new RVFavoritesObject[Math.max(rvFavoritesObjects.size(),
                                        Collections.max(sortedMap.values()) + 1)];
                                int rvObjectsSize = rvFavoritesObjects.size();
                                for (int i = 0; i < rvObjectsSize; i++) {
                                    RVFavoritesObject favoritesObject = rvFavoritesObjects.get(i);
                                    if (sortedMap.containsKey(favoritesObject.stageId)) {
                                        rvFavoritesObjectsSortedArray[sortedMap.get(favoritesObject.stageId)] = favoritesObject;
                                    }
                                }
                            }

                            // Adapter changes and animation calls have to run on the main thread.
                            // If the activity is already gone, nothing is posted.
                            Activity activity = fragment.getActivity();
                            if (activity != null) {
                                // The anonymous Runnable can only capture a final variable, so the
                                // possibly-null array is copied here.
                                final RVFavoritesObject[] finalRvFavoritesObjectsSortedArray = rvFavoritesObjectsSortedArray;
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The array is null only when no positions were saved, and
                                        // then stages keep the order in which they appear in the
                                        // reply.
                                        if (finalRvFavoritesObjectsSortedArray != null) {
                                            List<RVFavoritesObject> sortedRVObjectsList = Arrays.asList(finalRvFavoritesObjectsSortedArray);
                                            fragment.adapter.addFavoritesStages(sortedRVObjectsList);
                                        } else {
                                            fragment.adapter.addFavoritesStages(rvFavoritesObjects);
                                        }
                                        fragment.adapter.notifyDataSetChanged();
                                        fragment.stopSwipeRefreshAnimation();
                                        fragment.stopRefreshAnimation();
                                    }
                                });
                            }
                        } else {
                            setEmptyAdapter(fragment);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    setEmptyAdapter(fragment);
                }

            } else if (fragment != null) {
                setEmptyAdapter(fragment);
            }
        }

        /**
         * Used by every failure path. It stops both refresh indicators before clearing the
         * adapter, so a failed load never leaves a spinner running.
         */
        private void setEmptyAdapter(final FavoritesStagesFragment fragment) {
            Activity activity = fragment.getActivity();
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fragment.stopRefreshAnimation();
                        fragment.stopSwipeRefreshAnimation();
                        fragment.adapter.setEmptyAdapter();
                        fragment.adapter.notifyDataSetChanged();
                    }
                });
            }
        }

        /**
         * Walks the reply depth first. An entry with the group key is a container whose children
         * are walked recursively. Otherwise, an entry with a name, a stage array and a code
         * contributes each of its stages that has an id, a stage code and a short name and is
         * followed. Matches are appended in the order they appear in the document.
         */
        void createFavoritesStages(JSONArray parentStageJSONArray, Set<Long> setToLoad,
                                   List<RVFavoritesObject> rvFavoritesObjects) {
            int parentStagesJsonSize = parentStageJSONArray.size();
            for (int j = 0; j < parentStagesJsonSize; j++) {
                JSONObject parentStageJSONObject = (JSONObject) parentStageJSONArray.get(j);
                if (parentStageJSONObject.containsKey(STAGE_JSON_KEY)) {
                    createFavoritesStages((JSONArray) parentStageJSONObject.get(STAGE_JSON_KEY), setToLoad, rvFavoritesObjects);
                } else if (parentStageJSONObject.containsKey(STAGE_NAME_JSON_KEY) &&
                        parentStageJSONObject.containsKey(STAGES_NAME_JSON_KEY) &&
                        parentStageJSONObject.containsKey(STAGE_CODE_JSON_KEY)) {
                    String stageCountryName = (String) parentStageJSONObject.get(STAGE_NAME_JSON_KEY);
                    JSONArray stagesJsonArray = (JSONArray) parentStageJSONObject.get(STAGES_NAME_JSON_KEY);
                    String stageCode = (String) parentStageJSONObject.get(STAGE_CODE_JSON_KEY);

                    int stagesJsonArraySize = stagesJsonArray.size();
                    for (int k = 0; k < stagesJsonArraySize; k++) {
                        JSONObject stageJSONObject = (JSONObject) stagesJsonArray.get(k);
                        if (stageJSONObject.containsKey(STAGE_ID_JSON_KEY) &&
                                stageJSONObject.containsKey(STAGE_CODE) &&
                                stageJSONObject.containsKey("Sdn")) {
                            // The id is read through Number and widened with longValue so it is
                            // boxed as a Long. A boxed Integer would never equal the Long values
                            // in the set.
                            long stageId = ((Number) stageJSONObject.get(STAGE_ID_JSON_KEY)).longValue();
                            if (setToLoad.contains(stageId)) {
                                String shortName = (String) stageJSONObject.get("Sdn");
                                String stageCodeForStage = (String) stageJSONObject.get(STAGE_CODE);
                                boolean isCup = false;
                                // The cup flag belongs to the parent entry and is shared by all of
                                // its stages. Any non-zero value means cup, and a missing key
                                // means not a cup.
                                if (parentStageJSONObject.containsKey(IS_CUP_JSON_KEY)) {
                                    int isCupInt = ((Number) parentStageJSONObject.get(IS_CUP_JSON_KEY)).intValue();
                                    if (isCupInt != 0) {
                                        isCup = true;
                                    }
                                }
                                RVFavoritesObject rvFavoritesObject = new RVFavoritesObject(stageCountryName, shortName, stageCode, stageId,
                                        stageCodeForStage, isCup);
                                rvFavoritesObjects.add(rvFavoritesObject);
                            }
                        }
                    }
                }
            }
        }

        @Override
        public void onFailure(Call call, IOException e) {
            FavoritesStagesFragment fragment = fragmentWeakReference.get();
            if (fragment != null) {
                setEmptyAdapter(fragment);
            }
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            // Unsuccessful responses end in the empty list. The body is still closed below on every
            // path, after create has finished reading it.
            if (response.isSuccessful()) {
                final FavoritesStagesFragment fragment = fragmentWeakReference.get();
                if (fragment != null) {
                    // While the list is animating, the result is discarded rather than swapping
                    // data mid-animation; only the refresh animations are stopped.
                    if (fragment.recyclerView!=null&&!fragment.recyclerView.isAnimating()) {
                        create(response);
                    } else {
                        Activity activity = fragment.getActivity();
                        if (activity != null) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    fragment.stopSwipeRefreshAnimation();
                                    fragment.stopRefreshAnimation();
                                }
                            });
                        }
                    }
                }
            } else {
                FavoritesStagesFragment fragment = fragmentWeakReference.get();
                if (fragment != null) {
                    setEmptyAdapter(fragment);
                }
            }
            response.close();
        }
    }

    /**
     * Constant values the hosting screen reads through the View interface; this fragment sorts
     * first with key 0 and is titled "Leagues".
     */
    @Override
    public int getSortKey() {
        return 0;
    }

    @Override
    public String getFragmentTitle() {
        return "Leagues";
    }

    @Override
    public int getFragmentDrawable() {
        return R.drawable.ic_tab_stages;
    }

    @Override
    public boolean isExtendedView() {
        return false;
    }

    @Override
    public String getTrackingDescription() {
        return "FavoritesStagesFragment";
    }

    /**
     * Nothing in this fragment depends on refresh settings or on a pushed model. Data comes only
     * from loadData.
     */
    @Override
    public void refreshSettingsChanged(int seconds, boolean isEnableAutoRefresh) {

    }

    @Override
    public void updateModel(Object model) {

    }

    /**
     * Implemented by the host activity to receive stage clicks. onClickStage forwards a click only
     * when the current activity implements it and drops it otherwise.
     */
    public interface FavoritesStagesFragmentListener {
        void onClickStage(RVFavoritesObject object);
    }

    @Override
    public void onClickStage(RVFavoritesObject rvFavoritesObject) {
        FragmentActivity activity = getActivity();

        if (activity != null && activity instanceof FavoritesStagesFragmentListener) {
            FavoritesStagesFragmentListener listener = (FavoritesStagesFragmentListener) activity;
            listener.onClickStage(rvFavoritesObject);
        }
    }

    /**
     * Both refresh indicators are delegated to the activity and do nothing if it does not
     * implement OnGetDataEventListener.
     */
    @Override
    public void startRefreshAnimation() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (activity instanceof OnGetDataEventListener) {
                OnGetDataEventListener listener = (OnGetDataEventListener) activity;
                listener.onStartGetData();
            }
        }
    }

    @Override
    public void stopRefreshAnimation() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (activity instanceof OnGetDataEventListener) {
                OnGetDataEventListener listener = (OnGetDataEventListener) activity;
                listener.onStopGetData();
            }
        }
    }

    @Override
    public void stopSwipeRefreshAnimation() {
        // Inherited from SwipeRefreshDetailFragment; it hides the pull-to-refresh spinner, which
        // is separate from the activity's indicator.
        hideSwipeRefreshView();
    }

    @Override
    public void refreshData() {
        loadData();
    }

    /**
     * Arguments take precedence over the saved state for the URLs, flag drawable and sport, while
     * the reorder mode is restored only from the saved state. These values must be set before the
     * adapter is constructed, because the adapter receives them. The adapter starts empty until
     * the first load, and the touch helper is created here but attached only in onResume or when
     * reordering is switched on.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        Bundle arguments = getArguments();
        if (arguments != null) {
            menuUrl = DataBundleUtils.getStringOrEmpty(arguments, "api_url");
            flagUrl = DataBundleUtils.getStringOrEmpty(arguments, "stage_menu_key");
            defaultDrawableId = arguments.getInt("default_flag_id_resources");
            sport = arguments.getInt("sport_int_key");
        } else if (savedInstanceState!=null){
            menuUrl = DataBundleUtils.getStringOrEmpty(savedInstanceState, "api_url");
            flagUrl = DataBundleUtils.getStringOrEmpty(savedInstanceState, "stage_menu_key");
            defaultDrawableId = savedInstanceState.getInt("default_flag_id_resources");
            sport = savedInstanceState.getInt("sport_int_key");
        }
        if (savedInstanceState!=null){
            isEnableDragAndDrop = savedInstanceState.getBoolean("is_enable_drag_and_drop", false);
        }
        adapter = new RVFavoritesStagesAdapter(flagUrl, defaultDrawableId, sport);
        adapter.setEmptyAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);

        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(adapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops this client's tasks so nothing from a pending load is applied while paused, then
        // stores the followed, sorted stages off the main thread so any reordering done on this
        // screen is kept.
        httpClient.stopTasks();
        Context context = getContext();
        if (context != null) {
            AsyncFollowStagesStorageTask task = new AsyncFollowStagesStorageTask(context);
            task.execute();
        }

        // Detaching the helper and the adapter listener stops drags and clicks from reaching a
        // paused fragment; onResume restores both.
        if (mItemTouchHelper!=null) {
            mItemTouchHelper.attachToRecyclerView(null);
        }

        if (adapter!=null) {
            adapter.setListener(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (adapter!=null) {
            adapter.setListener(this);
        }

        if (recyclerView!=null&&mItemTouchHelper!=null&&isEnableDragAndDrop){
            mItemTouchHelper.attachToRecyclerView(recyclerView);
        }

        loadData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks in onPause, onResume and setUpDragAndDrop cover this cleared helper.
        mItemTouchHelper = null;
    }

    /**
     * Applies the current reorder mode to the menu item as soon as the menu is created. See
     * setUpDragAndDrop for how the item's checked state relates to that mode.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.app_bar_items, menu);
        MenuItem item = menu.findItem(R.id.action_app_bar_drag);
        if (item != null) {
            item.setVisible(true);

            setUpDragAndDrop(item,isEnableDragAndDrop);

        }

    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.action_app_bar_drag);
        if (item != null) {
            item.setVisible(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();
        if (itemId == R.id.action_app_bar_drag) {
            // Records each tap on the reorder item in analytics before the mode is toggled.
            UniversalAnalytics.getInstance().track("3.0.6/FavoritesStagesFragment-click-reorder-stages");

            boolean isChecked = item.isChecked();
            // The item's checked state is kept opposite to the mode, so reading it here gives the
            // new mode to switch to.
            setUpDragAndDrop(item,isChecked);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys are the ones onActivityCreated reads back when no arguments are present.
        outState.putBoolean("is_enable_drag_and_drop", isEnableDragAndDrop);
        outState.putString("api_url", menuUrl);
        outState.putString("stage_menu_key", flagUrl);
        outState.putInt("default_flag_id_resources", defaultDrawableId);
        outState.putInt("sport_int_key", sport);
        super.onSaveInstanceState(outState);
    }

    /**
     * Switches reorder mode to isChecked and flips the item's checked state to the opposite value,
     * so the next tap toggles the mode. Trace: with the mode off, the item is checked with the
     * edit icon. A tap passes true, which unchecks the item, shows the done icon, attaches the
     * helper and turns the mode on. The next tap passes false and reverses all of this.
     */
    private void setUpDragAndDrop(MenuItem item, boolean isChecked) {
        if (isChecked) {
            item.setChecked(false);
            item.setIcon(R.drawable.ic_done_white);
            if (recyclerView!=null&&mItemTouchHelper!=null) {
                mItemTouchHelper.attachToRecyclerView(recyclerView);
            }

        } else {
            item.setChecked(true);
            item.setIcon(R.drawable.ic_mode_edit_white);
            if (mItemTouchHelper!=null) {
                mItemTouchHelper.attachToRecyclerView(null);
            }

        }
        isEnableDragAndDrop = isChecked;
        if (adapter != null) {
            adapter.showEnableDragAndDrop(isChecked);
        }
    }

    /**
     * Each call enqueues a new loader on the shared client, using the followed ids and positions
     * CacheSingleton returns for this sport at that moment.
     */
    private void loadData() {
        startRefreshAnimation();
        final Set<Long> stageSetToLoad = CacheSingleton.getInstance().getMyStagesIds(sport);
        Map<Long, Integer> sortedStageMap = CacheSingleton.getInstance().getSortedMyStagesIds(sport);

        httpClient.goAsync(menuUrl, new FavoritesStagesLoader(this, httpClient,
                stageSetToLoad, sortedStageMap));
    }

    /**
     * Persists the followed stage order through CacheSingleton on a background thread. The context
     * is held weakly, and if it has been collected by the time the task runs, nothing is stored.
     */
    private static class AsyncFollowStagesStorageTask extends AsyncTask<Void, Void, Void> {
        private final WeakReference<Context> contextWeakReference;

        private AsyncFollowStagesStorageTask(Context context) {
            this.contextWeakReference = new WeakReference<>(context);
        }

        @Override
        protected Void doInBackground(Void... params) {
            Context context = contextWeakReference.get();
            if (context != null) {
                CacheSingleton.getInstance().storeFollowedSortedStages(context);
            }
            return null;
        }
    }
}
