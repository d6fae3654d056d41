/*
 * Loads the live videos now on air and the upcoming ones as two parallel tasks, merging them into
 * a DirectVideos model. The live list is fetched on every load. The upcoming list is fetched only
 * when none is held or the configured timeout has passed; otherwise onInitLoading carries the
 * previous upcoming list into the new model. Both lists are sorted, then stripped of entries
 * without a channel and of entries on other channels whose live ID matches an entry on
 * Channel.getPrioritaryChannel().
 */
package be.elletec.info.loader;

import android.content.Context;

import be.elletec.info.manager.AppManager;
import be.elletec.info.model.Channel;
import be.elletec.info.model.CurrentDirectVideo;
import be.elletec.info.model.DirectVideos;
import be.elletec.info.model.UpcomingDirectVideo;
import be.elletec.info.parser.CurrentDirectVideoParser;
import be.elletec.info.parser.UpcomingDirectVideoParser;
import be.elletec.info.webservice.DataProvider;
import be.elletec.info.webservice.WebService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class DirectVideosLoader extends
		AutoRefreshParallelTaskLoader<DirectVideos> {

	/**
	 * Replaced on every load by onInitLoading and filled by the tasks' onFinishedLoading;
	 * getResult returns it.
	 */
	private DirectVideos mDirectVideos;
	/**
	 * Wall-clock time of the last load that scheduled the upcoming task; it starts at 0.
	 */
	private long mLastUpcomingRefresh;
	private long mUpcomingRefreshTimeout;

	private AutoRefreshParallelTaskLoader<DirectVideos>.Task<List<CurrentDirectVideo>> mCurrentDirectVideoTask = new Task<List<CurrentDirectVideo>>() {

		@Override
		public List<CurrentDirectVideo> onLoadInBackGround() {
			List<CurrentDirectVideo> currentDirectVideoList = null;
			try {
				currentDirectVideoList = DataProvider.downloadAndParse(
                        WebService.getCurrentDirectVideoUrl(),
						new CurrentDirectVideoParser(AppManager.getInstance().isTablet()));
				// A null parse result or any exception ends the task with null, which
				// onFinishedLoading then stores.
				if (currentDirectVideoList == null) {
					return null;
				}
				Collections.sort(currentDirectVideoList);
				// filter list
				currentDirectVideoList = filterCurrentDirectVideos(currentDirectVideoList);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

			return currentDirectVideoList;
		}

		public void onFinishedLoading(List<CurrentDirectVideo> result) {
			// A null result replaces the carried-over list, so a failed fetch clears the live
			// videos for this load.
			mDirectVideos.currentDirectVideo = result;

		}

	};

	private AutoRefreshParallelTaskLoader<DirectVideos>.Task<List<UpcomingDirectVideo>> mUpcomingDirectVideosTask = new Task<List<UpcomingDirectVideo>>() {

		@Override
		public List<UpcomingDirectVideo> onLoadInBackGround() {
			List<UpcomingDirectVideo> upcomingDirectVideoList = null;
			try {
				upcomingDirectVideoList = DataProvider.downloadAndParse(WebService.getUpcomingDirectVideosUrl(),
						new UpcomingDirectVideoParser());

				if (upcomingDirectVideoList == null) {
					return null;
				}
				Collections.sort(upcomingDirectVideoList);
				// filter list
				upcomingDirectVideoList = filterUpcomingDirectVideos(upcomingDirectVideoList);

			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}

			return upcomingDirectVideoList;
		}

		public void onFinishedLoading(List<UpcomingDirectVideo> result) {
			// A null result leaves upcomingDirectVideos null, which makes the next getTasks fetch
			// it again whatever the timeout.
			mDirectVideos.upcomingDirectVideos = result;

		}
	};

	public DirectVideosLoader(Context context, long refreshDelayMs, long upcomingRefreshTimeoutMs) {
		super(context, refreshDelayMs);
		mUpcomingRefreshTimeout = upcomingRefreshTimeoutMs;
	}

	@Override
	protected void onInitLoading() {
		DirectVideos directVideos = new DirectVideos();
		// Copying both lists lets a load that skips the upcoming task still return the last
		// upcoming list.
		if(mDirectVideos != null) {
			directVideos.upcomingDirectVideos = mDirectVideos.upcomingDirectVideos;
			directVideos.currentDirectVideo = mDirectVideos.currentDirectVideo;
		}
		mDirectVideos = directVideos;
	}

	@Override
	protected ParallelTask[] getTasks() {
		List<ParallelTask> taskList = new ArrayList<ParallelTask>(4);

		taskList.add(mCurrentDirectVideoTask);
		// Example: with a timeout of 600000 ms and a last refresh at time T, a load at T + 300000
		// skips the upcoming task and one at T + 600000 runs it.
		if(mDirectVideos.upcomingDirectVideos  == null || (mLastUpcomingRefresh  + mUpcomingRefreshTimeout) <=  System.currentTimeMillis() ) {
			// Stamped when the task is scheduled, not when it succeeds.
			mLastUpcomingRefresh = System.currentTimeMillis() ;
			taskList.add(mUpcomingDirectVideosTask);
		}

		return taskList.toArray(new ParallelTask[taskList.size()]);
	}

	@Override
	protected DirectVideos getResult() {
		return mDirectVideos;
	}

	private List<UpcomingDirectVideo> filterUpcomingDirectVideos(List<UpcomingDirectVideo> upcomingDirectVideos) {
		List<UpcomingDirectVideo> upcomingDirectVideosFiltered = new ArrayList<>();

		Date currentDate = new Date();

		UpcomingDirectVideo upcomingDirectVideo;
		for (int i = 0; i < upcomingDirectVideos.size(); i++) {
			upcomingDirectVideo = upcomingDirectVideos.get(i);
			if (upcomingDirectVideo.getChannel() == null) {
				continue;
			}
			// Drops entries starting now or earlier, keeping only those still to come.
			if (!upcomingDirectVideo.getStartDate().after(currentDate)) {
				continue;
			}
			if (upcomingDirectVideo.getChannel() != Channel.getPrioritaryChannel()) {

				boolean channelAlreadyInList = false;
				// Scans every other entry, including ones the outer loop drops for their date, so
				// a started entry on the priority channel still hides a same-ID entry elsewhere.
				// Example: A on the priority channel with live ID 7, B elsewhere with 7 and C
				// elsewhere with 9 keeps A and C.
				for (int j = 0; j < upcomingDirectVideos.size(); j++) {
					if (j == i)
						continue;
					UpcomingDirectVideo upcomingDirectVideoFromOtherList = upcomingDirectVideos.get(j);
					if (upcomingDirectVideoFromOtherList.getChannel() == null) {
						continue;
					} else if (upcomingDirectVideoFromOtherList.getChannel() == Channel.getPrioritaryChannel()
							&& upcomingDirectVideo.getLiveId() == upcomingDirectVideoFromOtherList.getLiveId()) {
						channelAlreadyInList = true;
						break;
					}
				}
				if (!channelAlreadyInList) {
					upcomingDirectVideosFiltered.add(upcomingDirectVideo);
				}
			} else {
				upcomingDirectVideosFiltered.add(upcomingDirectVideo);
			}
		}

		return upcomingDirectVideosFiltered;
	}

	private List<CurrentDirectVideo> filterCurrentDirectVideos(List<CurrentDirectVideo> currentDirectVideos) {
		List<CurrentDirectVideo> currentDirectVideosFiltered = new ArrayList<>();

		CurrentDirectVideo currentDirectVideo;
		for (int i = 0; i < currentDirectVideos.size(); i++) {
			currentDirectVideo = currentDirectVideos.get(i);
			if (currentDirectVideo.getChannel() == null) {
				continue;
			}
			// Same rule as the upcoming filter without the date check; since it only removes
			// entries, the output keeps the sorted order.
			if (currentDirectVideo.getChannel() != Channel.getPrioritaryChannel()) {

				boolean channelAlreadyInList = false;
				for (int j = 0; j < currentDirectVideos.size(); j++) {
					if (j == i)
						continue;
					CurrentDirectVideo upcomingDirectVideoFromOtherList = currentDirectVideos.get(j);
					if (upcomingDirectVideoFromOtherList.getChannel() == null) {
						continue;
					} else if (upcomingDirectVideoFromOtherList.getChannel() == Channel.getPrioritaryChannel()
							&& currentDirectVideo.getLiveId() == upcomingDirectVideoFromOtherList.getLiveId()) {
						channelAlreadyInList = true;
						break;
					}
				}
				if (!channelAlreadyInList) {
					currentDirectVideosFiltered.add(currentDirectVideo);
				}
			} else {
				currentDirectVideosFiltered.add(currentDirectVideo);
			}
		}

		return currentDirectVideosFiltered;
	}
}
