/*
 * Runs a screen where the user picks which TV channels of a room, operator or family stay enabled,
 * and saves that choice. onCreate reads the ids and the "source" mode from the launching intent,
 * and onPrepare then shows a cached channel file (JSON for room_mng and SET, XML otherwise) or
 * requests the list over the network. The response comes back through onPrepareState, which caches
 * it and posts a status code to ChannelInfoHandler. Three lists share the same GuideChannelInfo
 * objects: originalChannelInfos is the parsed data, allChannelInfos is rebuilt from it on each
 * filter pass, and selectedChannels is what the adapter shows. On save, notifyIfBackground writes
 * the unselected channels, the id string and the full list to files, then hands the room data to
 * ControlRoomDataUploadActivity, whose outcome onActivityResult handles by request code.
 */
package com.talritor.tvguide.setting.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talritor.common.BasicActivity;
import com.talritor.tvguide.ActivityStack;
import com.talritor.tvguide.AppStorage;
import com.talritor.tvguide.GuideChannelInfo;
import com.talritor.tvguide.ChannelInfoBackClickListener;
import com.talritor.tvguide.ChannelInfoCategoryClickListener;
import com.talritor.tvguide.ChannelInfoHandler;
import com.talritor.tvguide.ChannelInfoRetryClickListener;
import com.talritor.tvguide.ChannelInfoSaveClickListener;
import com.talritor.tvguide.ChannelItemClickListener2;
import com.talritor.tvguide.GuideDataAccess;
import com.talritor.tvguide.RoomData;
import com.talritor.tvguide.DeviceUtils;
import com.talritor.tvguide.FileUtils;
import com.talritor.tvguide.Logger2;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.LoggerFactory;
import com.talritor.tvguide.AccountPrefs;
import com.talritor.tvguide.ProgramListAdapter2;
import com.talritor.tvguide.R;
import com.talritor.tvguide.TvGuideHelper;
import com.talritor.tvguide.SessionHolder;
import com.talritor.tvguide.setting.user.activity.UserUnionLoginActivity;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * 自定义频道列表页面
 */
public class CustomizationChannelInformationActivity extends BasicActivity {
	private Logger2 logger = LoggerFactory.getLogger();
	/**
	 * Set to this activity in onCreate; every storage, database and intent call uses it.
	 */
	private Context context = null;
	/**
	 * Hidden for room_mng and SET, where saving happens through the back key instead. Results for
	 * 1002 and 103 make it clickable again.
	 */
	public ViewGroup confirmLayout;
	private ViewGroup backLayout;

	/**
	 * Read from the "source" extra and used to choose paths, keys and the save flow. If the extra
	 * is missing it is null, so every equalsIgnoreCase(source) check is false and the default
	 * branches run.
	 */
	private String source = "";
	/**
	 * When true, familyId keys the files and timestamps in place of roomId plus serviceProvideId.
	 */
	private boolean isSkyDevice = false;
	private String roomName = "";
	private String roomId = "";
	private String familyId = "";

	/**
	 * Only read for room_mng on non-sky devices. When set, onCreate forces both filter flags back
	 * to true.
	 */
	private boolean isChangeOperator = false;
	private String serviceProvideId = "";
	/**
	 * Taken from SessionHolder.getInstance(), or for adapter_to_sky from the stored room.
	 * notifyIfBackground gives it the selected count and disabled ids, and result 1000 saves it.
	 */
	private RoomData newRoomData = null;

	/**
	 * Filter flags that both start true. refreshChannelList turns them into isSelected values for
	 * HD channels (isHd "1") and channels whose isFree is "0", and notifyIfBackground stores them
	 * as "1" or "0".
	 */
	private boolean hdChoose = true;
	private boolean chargeChoose = true;
	private TextView titleView = null;
	private ListView channelListView = null;
	private ProgressBar progressBar = null;
	private ProgramListAdapter2 channelAdapter = null;
	/**
	 * Becomes true through markChannelIdChanged. For room_mng and SET it gates the broadcast and
	 * the upload with request 102.
	 */
	private boolean channelIdChanged = false;
	/**
	 * ArrayList.addAll copies references, so allChannelInfos and selectedChannels hold the same
	 * objects as this list. Any isSelected change made through them is therefore also seen here.
	 */
	private ArrayList originalChannelInfos = null;
	private ArrayList allChannelInfos = null;
	/**
	 * Despite its name, holds every displayed channel, not just the ticked ones. Each item carries
	 * its own isSelected flag, countSelectedChannels counts over this list, and the adapter
	 * receives it by reference.
	 */
	private ArrayList selectedChannels = null;
	private Dialog confirmDialog = null;
	private Dialog exitDialog = null;
	/**
	 * Filled in notifyIfBackground with the ids of channels that are not selected. For example,
	 * unselected ids 5 and 9 give "5,9,", and the trailing comma is later removed from the buffer
	 * itself.
	 */
	private StringBuffer selectedChannelIds = null;
	/**
	 * Holds the room for the adapter_to_sky upload with request 101. Result 101 writes it back
	 * with updateRoom.
	 */
	private RoomData savedRoomData = null;
	private RoomData uploadRoomData = null;
	/**
	 * True while the request 102 upload is pending, so the back key does not finish the activity.
	 * Result 102 clears it.
	 */
	private boolean roomUploadStarted = false;
	/**
	 * Receives the codes 2, 3 and 4 that onPrepareState posts after a channel list request.
	 */
	private Handler resultHandler = new ChannelInfoHandler(this);

	@Override
	protected final void onPrepare() {
		// Hidden until cached data is shown, so an empty or stale list is not seen while loading.
		channelListView.setVisibility(View.INVISIBLE);

		// With no operator, no serviceProvideId and no familyId there is nothing to name a file or
		// build a request, so loading is skipped but super.onPrepare still runs.
		if (!TvGuideHelper.hasOperator()
				&& (serviceProvideId == null || 1 > serviceProvideId.length()) && (familyId == null || familyId.length() <= 0)) {
			logger.logError("the param is invalid");
		} else {
			boolean needFetch = true;
			String originalChannelListPath = null;
			// A non-empty group_id other than "-1" switches the non-room sources to the group
			// channel file for the current room.
			String appSwitchGroupId = AppStorage.getMsiString(context, "group_id");

			String channelDateKey = null;

			// room_mng and SET read the per-room JSON list that notifyIfBackground writes; the
			// other sources read the original XML list from the server.
			if ("room_mng".equalsIgnoreCase(source) || "SET".equalsIgnoreCase(source)) {
				if (isSkyDevice) {
					// Each early return still calls super.onPrepare, so the base class setup is
					// not skipped.
					if (familyId == null || 1 > familyId.length()) {
						logger.logIfEnabled("family id is null");
						super.onPrepare();
						return;
					}
					originalChannelListPath = AppStorage.getChannelListPath(familyId);
				} else {
					// && binds tighter than ||, so this rejects an empty roomId, or an empty
					// serviceProvideId only when no operator exists. For example, roomId "r1" with
					// an empty serviceProvideId passes when hasOperator() is true.
					if (roomId == null || 1 > roomId.length()
							|| (serviceProvideId == null || 1 > serviceProvideId.length())
							&& !TvGuideHelper.hasOperator()) {
						logger.logIfEnabled("mRoomId is null or operatorId is null!");
						super.onPrepare();
						return;
					}
					// The key is a plain concatenation: roomId "r1" with serviceProvideId "op2"
					// gives "r1op2". The same form is used for saving in notifyIfBackground.
					originalChannelListPath = AppStorage.getChannelListPath(roomId + serviceProvideId);
				}

			} else {
				if (!TextUtils.isEmpty(appSwitchGroupId) && !appSwitchGroupId.equals("-1")) {
					originalChannelListPath = AppStorage.getGroupChannelXmlPath(appSwitchGroupId,
							AccountPrefs.getCurrentRoomId(context));
				} else if (isSkyDevice) {
					// The "111" suffix keeps the original family list apart from the saved list at
					// getChannelListPath(familyId).
					originalChannelListPath = AppStorage.getChannelListPath(familyId + "111");
				} else {
					originalChannelListPath = AppStorage.getChannelOriginalXmlPath(serviceProvideId);
				}
			}

			// If the file is missing, needFetch stays true and a request is made. The timestamp
			// key below follows the same branch order as the path choice, so each file is judged
			// by its own age.
			if (FileUtils.exists(originalChannelListPath)) {
				if (isSkyDevice && ("room_mng".equalsIgnoreCase(source) || "SET".equalsIgnoreCase(source))) {
					channelDateKey = familyId + "channel_list_time";
				} else if ("room_mng".equalsIgnoreCase(source) || "SET".equalsIgnoreCase(source)) {
					channelDateKey = roomId + serviceProvideId + "channel_list_time";
				} else if (!TextUtils.isEmpty(appSwitchGroupId) && !appSwitchGroupId.equals("-1")) {
					channelDateKey = appSwitchGroupId + "group_channel_original_list_time";
				} else if (isSkyDevice) {
					channelDateKey = familyId + "channel_original_list_time";
				} else {
					channelDateKey = serviceProvideId + "channel_original_list_time";
				}

				String fileTimeStr = AppStorage.getTvGuideString(context, channelDateKey);

				InputStream fileIs = FileUtils.openStream(originalChannelListPath);
				if (fileIs != null) {
					String fileStr = TvGuideHelper.readStreamToString(fileIs);
					if (fileStr != null && fileStr.length() > 0) {
						if (selectedChannels == null) {
							selectedChannels = new ArrayList();
						}
						// The format depends on the source: room_mng and SET files hold JSON
						// written by listToJson, while the others hold the server's XML.
						if ("room_mng".equalsIgnoreCase(source) || "SET".equalsIgnoreCase(source)) {
							originalChannelInfos = GuideChannelInfo.fromJsonArray(fileStr);
						} else {
							originalChannelInfos = GuideChannelInfo.parseChannelXml(fileStr, new StringBuffer());
						}
						if (originalChannelInfos == null || originalChannelInfos.size() <= 0) {
							logger.logIfEnabled("channelInfosList is null");
						} else {
							// Both lists are refilled from the freshly parsed data before the
							// filters are applied.
							if (allChannelInfos == null) {
								allChannelInfos = new ArrayList();
							} else {
								allChannelInfos.clear();
							}
							allChannelInfos.addAll(originalChannelInfos);
							if (selectedChannels != null) {
								selectedChannels.clear();
							} else {
								selectedChannels = new ArrayList();
							}
							selectedChannels.addAll(allChannelInfos);
							if (selectedChannels == null || selectedChannels.size() < 0) {
								logger.logIfEnabled("channelInfos is null");
							} else {
								channelListView.setVisibility(View.VISIBLE);
								logger.logIfEnabled("channelInfos is ok !");
								// Applies the current HD and charge flags before display.
								// needFetch becomes false only once cached data is actually shown.
								refreshChannelList();
								needFetch = false;
							}
						}
					}
				}

				// Cached data that was shown is still refreshed from the network when its stored
				// time is past the 60 limit that DeviceUtils.isExpired checks.
				if (DeviceUtils.isExpired(60, fileTimeStr)) {
					logger.logIfEnabled("file timeout !");
					needFetch = true;
				}
			}

			if (needFetch) {
				// If the URL is empty, no request is sent and the progress bar stays hidden.
				String requestUrl = TvGuideHelper.getChannelListUrl(context, serviceProvideId, familyId);
				if (requestUrl != null && requestUrl.length() > 0) {
					progressBar.setVisibility(View.VISIBLE);
					// onPrepareState matches the same action name to recognise this request's
					// response.
					manager.requestCommon(requestUrl, "channel_get_channel");
				}
			}
		}
		super.onPrepare();
	}

	/**
	 * Handles a finished request. On success it parses and caches the channel XML and then signals
	 * the handler: 2 for success, 3 for error -3, 4 for any other error.
	 */
	@Override
	protected final void onPrepareState(final Bundle data) {
		if (data == null) {
			logger.logIfEnabled("param is null !");
			return;
		}

		String action = data.getString("action_name");
		String originalChannelListRespStr = data.getString("return_request_data");
		// Bundle.getInt returns 0 for a missing key, so a bundle without err_code is treated as
		// success.
		int errCode = data.getInt("err_code");
		logger.logIfEnabled("action: " + action + ", errCode: " + errCode);

		if (errCode == 0) {
			if ("channel_get_channel".equals(action)) {
				// Server data is always parsed as XML here, whatever the source.
				originalChannelInfos = GuideChannelInfo.parseChannelXml(originalChannelListRespStr, new StringBuffer());

				String appSwitchGroupId = AppStorage.getMsiString(context, "group_id");

				String originalChannelListPath = null;
				// The path is chosen as in the non-room branch of onPrepare, so the file written
				// here is what onPrepare reads next time for those sources.
				if (!TextUtils.isEmpty(appSwitchGroupId) && !appSwitchGroupId.equals("-1")) {
					originalChannelListPath = AppStorage.getGroupChannelXmlPath(appSwitchGroupId,
							AccountPrefs.getCurrentRoomId(context));
				} else if (isSkyDevice) {
					// This return skips sendEmptyMessage, so the handler gets no message for this
					// response.
					if (familyId == null || 1 > familyId.length()) {
						logger.logIfEnabled("the familyId is null!");
						return;
					}
					originalChannelListPath = AppStorage.getChannelListPath(familyId + "111");
				} else {
					originalChannelListPath = AppStorage.getChannelOriginalXmlPath(serviceProvideId);
				}
				// The timestamp is stored only after a successful write. If writing fails, the
				// previous time stays in place.
				if (originalChannelListPath != null
						&& originalChannelListPath.length() > 0
						&& FileUtils.writeString(originalChannelListPath,
								originalChannelListRespStr)) {
					if (!TextUtils.isEmpty(appSwitchGroupId) && !appSwitchGroupId.equals("-1")) {
						AppStorage.saveTvGuideString(context, appSwitchGroupId
								+ "group_channel_original_list_time", DeviceUtils.getCurrentTimeString());
					} else if (isSkyDevice) {
						AppStorage.saveTvGuideString(context, familyId + "channel_original_list_time",
								DeviceUtils.getCurrentTimeString());
					} else {
						AppStorage.saveTvGuideString(context, serviceProvideId + "channel_original_list_time",
								DeviceUtils.getCurrentTimeString());
					}
				}

				// Sent even when the path or the write failed, because originalChannelInfos was
				// already updated above.
				resultHandler.sendEmptyMessage(2);
			}
		} else if (-3 == errCode) {
			resultHandler.sendEmptyMessage(3);
		} else {
			resultHandler.sendEmptyMessage(4);
		}
	}

	/**
	 * Saves the current selection. It writes the unselected channels as JSON, the comma-separated
	 * disabled ids and the full list with flags, each with a fresh timestamp, then stores the
	 * filter flags and updates the room data. Finally it branches on source to upload, log in or
	 * return a result. It runs on the back key for room_mng and SET, and through
	 * invokeSaveSelection.
	 */
	private void notifyIfBackground() {
		ArrayList disabledChannels = new ArrayList();
		// A new buffer on each call, so ids from an earlier save are not carried over.
		selectedChannelIds = new StringBuffer();
		if (allChannelInfos != null) {
			int countNum = allChannelInfos.size();
			for (int i = 0; i < countNum; i++) {
				GuideChannelInfo currentChanne2l = (GuideChannelInfo) allChannelInfos.get(i);
				// Channels with a null entry or an empty id are skipped, so they never appear in
				// the disabled list.
				if (currentChanne2l != null && !TextUtils.isEmpty(currentChanne2l.channelId)
						&& !currentChanne2l.isSelected) {
					selectedChannelIds.append(currentChanne2l.channelId).append(",");
					disabledChannels.add(currentChanne2l);
				}
			}
		}
		String channelNotSelectedPath = null;
		if (isSkyDevice) {
			channelNotSelectedPath = AppStorage.getChannelNotSelectedPath(familyId);
		} else {
			channelNotSelectedPath = AppStorage.getChannelNotSelectedPath(roomId + serviceProvideId);
		}

		// When there is no disabled channel, or the JSON is shorter than 2 characters, a single
		// space is written as the empty marker instead of a list.
		if (disabledChannels != null && disabledChannels.size() > 0) {
			String saveChannelNotSelectedList = GuideChannelInfo.listToJson(disabledChannels);
			boolean isParamsVerified = true;
			if (saveChannelNotSelectedList == null || saveChannelNotSelectedList.length() < 2) {
				logger.logError("invalid param, saveChannelNotSelectedList is null");
				isParamsVerified = false;
			}
			if (isParamsVerified) {
				if (FileUtils.writeString(channelNotSelectedPath, saveChannelNotSelectedList)) {
					AppStorage.saveTvGuideString(context, serviceProvideId + "channel_not_selected_list_time",
							DeviceUtils.getCurrentTimeString());

					if (isSkyDevice) {
						AppStorage.saveTvGuideString(context, familyId + "channel_not_selected_list_time",
								DeviceUtils.getCurrentTimeString());
					} else {
						AppStorage.saveTvGuideString(context, serviceProvideId + "channel_not_selected_list_time",
								DeviceUtils.getCurrentTimeString());
					}
				}
			} else {
				FileUtils.writeString(channelNotSelectedPath, " ");
				if (isSkyDevice) {
					AppStorage.saveTvGuideString(context, familyId + "channel_not_selected_list_time",
							DeviceUtils.getCurrentTimeString());
				} else {
					AppStorage.saveTvGuideString(context, serviceProvideId + "channel_not_selected_list_time",
							DeviceUtils.getCurrentTimeString());
				}
			}
		} else {
			FileUtils.writeString(channelNotSelectedPath, " ");
			if (isSkyDevice) {
				AppStorage.saveTvGuideString(context, familyId + "channel_not_selected_list_time",
						DeviceUtils.getCurrentTimeString());
			} else {
				AppStorage.saveTvGuideString(context, serviceProvideId + "channel_not_selected_list_time",
						DeviceUtils.getCurrentTimeString());
			}
		}

		// Unlike the list path, this file is keyed by serviceProvideId alone on non-sky devices,
		// not by roomId plus serviceProvideId.
		String mChannelsIdStrPath = null;
		if (isSkyDevice) {
			mChannelsIdStrPath = AppStorage.getChannelIdStrPath(familyId);
		} else {
			mChannelsIdStrPath = AppStorage.getChannelIdStrPath(serviceProvideId);
		}
		if (mChannelsIdStrPath == null || mChannelsIdStrPath.length() < 0) {
			logger.logIfEnabled("the mChannelsIdStrPath is error !");
		} else {
			String mSelectedChannelIds = "";
			if (selectedChannelIds != null && 1 <= selectedChannelIds.length()) {
				// deleteCharAt changes selectedChannelIds itself, so the later setDisabledChannel
				// calls get "5,9" rather than "5,9,".
				mSelectedChannelIds = selectedChannelIds.deleteCharAt(selectedChannelIds.length() - 1).toString();
			}
			if (mSelectedChannelIds == null || mSelectedChannelIds.length() <= 0) {
				FileUtils.writeString(mChannelsIdStrPath, " ");
			} else {
				FileUtils.writeString(mChannelsIdStrPath, mSelectedChannelIds);
			}
			// An empty full list still refreshes its timestamp, with a single space as the file
			// content.
			if (allChannelInfos == null || allChannelInfos.size() <= 0) {
				if (isSkyDevice) {
					FileUtils.writeString(AppStorage.getChannelListPath(familyId), " ");
					AppStorage.saveTvGuideString(context, familyId + "channel_list_time",
							DeviceUtils.getCurrentTimeString());
				} else {
					FileUtils.writeString(AppStorage.getChannelListPath(roomId + serviceProvideId), " ");
					AppStorage.saveTvGuideString(context, roomId + serviceProvideId + "channel_list_time",
							DeviceUtils.getCurrentTimeString());
				}
			} else {
				// This JSON holds every channel with its isSelected flag, and it is what onPrepare
				// reads back with fromJsonArray for room_mng and SET.
				String saveChannelListAllJson = GuideChannelInfo.listToJson(allChannelInfos);
				if (saveChannelListAllJson == null || saveChannelListAllJson.length() < 0) {
					logger.logError("invalid param, channelInfoslist is null");
				} else {
					String mChannelListPath = null;
					if (isSkyDevice) {
						mChannelListPath = AppStorage.getChannelListPath(familyId);
					} else {
						mChannelListPath = AppStorage.getChannelListPath(roomId + serviceProvideId);
					}

					if (mChannelListPath == null || mChannelListPath.length() < 0) {
						logger.logIfEnabled("the channelListPath is error !");
					} else {
						if (FileUtils.writeString(mChannelListPath, saveChannelListAllJson)) {
							if (isSkyDevice) {
								AppStorage.saveTvGuideString(context, familyId + "channel_list_time",
										DeviceUtils.getCurrentTimeString());
							} else {
								AppStorage.saveTvGuideString(context, roomId + serviceProvideId + "channel_list_time",
										DeviceUtils.getCurrentTimeString());
							}
						}
					}
				}
			}
		}

		// Counted over selectedChannels after the file writes. For example, 40 shown channels with
		// 3 unticked give 37.
		int channelNum = countSelectedChannels();
		// The filter flags are stored only when a roomId exists, under keys such as
		// "r1op2hd_ischoose".
		if ((roomId != null) && (roomId.length() > 0)) {
			if (hdChoose) {
				AppStorage.saveTvGuideString(context, roomId + serviceProvideId + "hd_ischoose", "1");
			} else {
				AppStorage.saveTvGuideString(context, roomId + serviceProvideId + "hd_ischoose", "0");
			}
			if (chargeChoose) {
				AppStorage.saveTvGuideString(context, roomId + serviceProvideId + "charge_ischoose", "1");
			} else {
				AppStorage.saveTvGuideString(context, roomId + serviceProvideId + "charge_ischoose", "0");
			}
		}

		if (newRoomData == null) {
			logger.logIfEnabled("newRoomData is null !");
		} else {
			newRoomData.setChannelTotalCnt(countSelectedChannels());
			if (selectedChannelIds == null || selectedChannelIds.length() <= 0) {
				newRoomData.setDisabledChannel("");
			} else {
				newRoomData.setDisabledChannel(selectedChannelIds.toString());
			}
		}

		// For adapter_to_sky, the stored room is reloaded, its operator is cleared, it is copied
		// into SessionHolder and uploaded under 101. A missing roomId or room cancels and
		// finishes.
		if ("adapter_to_sky".equals(source)) {
			if (roomId != null && roomId.length() > 0) {
				savedRoomData = GuideDataAccess.getRoomData(context.getContentResolver(), roomId);
				if (savedRoomData == null) {
					setResult(Activity.RESULT_CANCELED);
					finish();
				} else {
					savedRoomData.setOperatorId("");
					savedRoomData.setOperatorName("");
					if (selectedChannelIds == null || selectedChannelIds.toString().length() <= 0) {
						savedRoomData.setDisabledChannel("");
					} else {
						savedRoomData.setDisabledChannel(selectedChannelIds.toString());
					}
					savedRoomData.setChannelTotalCnt(channelNum);
					SessionHolder.copyFrom(savedRoomData);

					Intent i = new Intent(context, ControlRoomDataUploadActivity.class);
					i.putExtra("source", "adapter_to_sky");
					startActivityForResult(i, 101);
				}
			} else {
				logger.logIfEnabled("roomId is null");
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		} else if ("room_mng".equalsIgnoreCase(source) || "SET".equalsIgnoreCase(source)) {
			// The broadcast and the upload happen only after a channel id change, and the upload
			// also needs a roomId and a non-empty list. Otherwise only the result below is set,
			// and onKeyUp finishes the activity.
			if (channelIdChanged) {
				sendBroadcast(new Intent("channel_id_isChange"));
				if (roomId != null && roomId.length() > 0 && selectedChannels != null
						&& selectedChannels.size() > 0) {
					if (roomId != null && roomId.length() > 0) {
						// Reused if already set; onCreate sets it only for adapter_to_sky, and
						// setUploadRoomData can replace it.
						if (uploadRoomData == null) {
							uploadRoomData = GuideDataAccess.getRoomData(context.getContentResolver(), roomId);
						}
						if (uploadRoomData != null) {
							if (selectedChannelIds == null || selectedChannelIds.toString().length() <= 0) {
								uploadRoomData.setDisabledChannel("");
							} else {
								uploadRoomData.setDisabledChannel(selectedChannelIds.toString());
							}
							uploadRoomData.setChannelTotalCnt(channelNum);
							SessionHolder.copyFrom(uploadRoomData);
							startActivityForResult(new Intent(context, ControlRoomDataUploadActivity.class), 102);
							// Set after the launch so onKeyUp leaves the activity open until
							// result 102 arrives.
							roomUploadStarted = true;
						}
					}
				}
			}
			// Returned on every room_mng or SET save. Result 102 replaces it with its own intent
			// if an upload finishes.
			Intent backIntent = new Intent();
			backIntent.putExtra("channel_total_num", channelNum);
			backIntent.putExtra("isChangeChannelID", channelIdChanged);
			channelAdapter.refresh();
			setResult(Activity.RESULT_OK, backIntent);
		} else {
			boolean isLogin = false;
			// When AccountPrefs.isLoggedIn is true, UserUnionLoginActivity opens under 103, and
			// the upload waits for its OK result in onActivityResult.
			if (AccountPrefs.isLoggedIn(context)) {
				isLogin = true;
				Intent i = new Intent();
				i.setClass(context, UserUnionLoginActivity.class);
				i.putExtra("view_from_register", 0);
				startActivityForResult(i, 103);
			}

			if (!isLogin) {
				// Without that screen, sky devices and sources other than guide_sky upload at
				// once; guide_sky shows dialog 1001 instead.
				if (isSkyDevice) {
					startRoomDataUpload();
				} else if ("guide_sky".equals(source)) {
					showDialog(1001);
				} else {
					startRoomDataUpload();
				}
			}
		}
	}

	/**
	 * Rebuilds allChannelInfos from the parsed data with one rule: selectAll true ticks HD
	 * channels (isHd "1") and channels with isFree "0", while false unticks them. Other channels
	 * keep their isSelected. For example, isHd "0" with isFree "0" and selectAll false ends
	 * unselected.
	 */
	private ArrayList getChannelsForState(boolean selectAll) {
		if (originalChannelInfos == null || originalChannelInfos.size() < 0) {
			logger.logDebug("the channelInfosList is null");
			return new ArrayList();
		} else {
			if (allChannelInfos == null) {
				allChannelInfos = new ArrayList();
			} else {
				allChannelInfos.clear();
			}
			allChannelInfos.addAll(originalChannelInfos);
			for (GuideChannelInfo channelInfo : (ArrayList<GuideChannelInfo>) allChannelInfos) {
				if (channelInfo == null) {
					continue;
				}

				String isHdFlag = channelInfo.isHd;
				String isFreeFlag = channelInfo.isFree;

				if (isHdFlag.length() > 0 && isHdFlag != null) {
					if (selectAll) {
						if ("1".equals(isHdFlag)) {
							channelInfo.isSelected = true;
						}
					} else {
						if ("1".equals(isHdFlag)) {
							channelInfo.isSelected = false;
						}
					}
				}

				if (isFreeFlag.length() > 0 && isFreeFlag != null) {
					if (selectAll) {
						if ("0".equals(isFreeFlag)) {
							channelInfo.isSelected = true;
						}
					} else {
						if ("0".equals(isFreeFlag)) {
							channelInfo.isSelected = false;
						}
					}
				}
			}
			return allChannelInfos;
		}
	}

	/**
	 * Used when hdChoose is true and chargeChoose is false. The charge rule runs first and the HD
	 * rule last, so a channel with isHd "1" and isFree "0" is unticked and then ticked again,
	 * ending selected.
	 */
	private ArrayList getFilteredChannels() {
		if (originalChannelInfos == null || originalChannelInfos.size() < 0) {
			logger.logDebug("the channelInfosList is null");
			return new ArrayList();
		}

		if (allChannelInfos == null) {
			allChannelInfos = new ArrayList();
		} else {
			allChannelInfos.clear();
		}
		allChannelInfos.addAll(originalChannelInfos);
		for (GuideChannelInfo channelInfo : (ArrayList<GuideChannelInfo>) allChannelInfos) {
			if (channelInfo == null) {
				continue;
			}

			String isHdFlag = channelInfo.isHd;
			String isFreeFlag = channelInfo.isFree;

			if (isFreeFlag.length() > 0 && isFreeFlag != null) {
				if (chargeChoose) {
					if ("0".equals(isFreeFlag)) {
						channelInfo.isSelected = true;
					}
				} else {
					if ("0".equals(isFreeFlag)) {
						channelInfo.isSelected = false;
					}
				}
			}

			if (isHdFlag.length() > 0 && isHdFlag != null) {
				if (hdChoose) {
					if ("1".equals(isHdFlag)) {
						channelInfo.isSelected = true;
					}
				} else {
					if ("1".equals(isHdFlag)) {
						channelInfo.isSelected = false;
					}
				}
			}
		}
		return allChannelInfos;
	}

	/**
	 * Routes each upload or login screen's result by its request code. Most branches set this
	 * activity's result and finish.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		logger.logIfEnabled("onActivityResult, requestCode: " + requestCode);

		// The confirm button becomes clickable again whatever the outcome; only RESULT_OK passes
		// on and closes.
		if (1002 == requestCode) {
			confirmLayout.setClickable(true);

			if (Activity.RESULT_OK == resultCode) {
				setResult(Activity.RESULT_OK);
				finish();
			}
		} else if (103 == requestCode) {
			confirmLayout.setClickable(true);

			if (resultCode == Activity.RESULT_OK) {
				if (isSkyDevice) {
					startRoomDataUpload();
				} else {
					showDialog(1001);
				}
			}
		} else if (1000 == requestCode) {
			logger.logIfEnabled("resultCode: " + resultCode);
			if (Activity.RESULT_OK == resultCode) {
				try {
					boolean saveOk = GuideDataAccess.saveRoom(context.getContentResolver(), newRoomData);
					logger.logIfEnabled("save ok ? " + saveOk);
				} catch (Exception e) {
					logger.logError(e.toString());
				}
				logger.logIfEnabled("finish GuideChannelInformation activity!");
				setResult(RESULT_OK);
				finish();
			} else if (resultCode == Activity.RESULT_CANCELED) {
				logger.logIfEnabled("room data updata fail !");
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		} else if (102 == requestCode) {
			// Cleared first so the back key can finish the activity again whatever the result.
			roomUploadStarted = false;
			if (Activity.RESULT_OK == resultCode) {
				logger.logIfEnabled("upload roomdata ok!");
				// On OK the uploaded room is written locally and the selected count is returned to
				// the caller.
				GuideDataAccess.updateRoom(context.getContentResolver(), uploadRoomData);

				Intent backIntent = new Intent();
				backIntent.putExtra("channel_total_num", countSelectedChannels());
				setResult(Activity.RESULT_OK, backIntent);
				finish();
			} else if (resultCode == Activity.RESULT_CANCELED) {
				logger.logIfEnabled("room data updata fail !");
				setResult(Activity.RESULT_CANCELED);
				finish();
			}
		} else if (101 == requestCode) {
			ArrayList mRoomsDetail = GuideDataAccess.getRoomList(context.getContentResolver());
			logger.logIfEnabled("roomListData.size(): " + mRoomsDetail.size());

			try {
				boolean saveOk = GuideDataAccess.updateRoom(context.getContentResolver(), savedRoomData);
				logger.logIfEnabled("save ok ? " + saveOk);
			} catch (Exception e) {
				logger.logError("e: " + e.toString());
			}

			mRoomsDetail = GuideDataAccess.getRoomList(context.getContentResolver());
			logger.logIfEnabled("roomListData.size(): " + mRoomsDetail.size());

			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	/**
	 * Launches ControlRoomDataUploadActivity under request 1000 and leaves saving newRoomData to
	 * onActivityResult.
	 */
	private void startRoomDataUpload() {
		if (newRoomData == null) {
			logger.logIfEnabled("newRoomData is null !");
			setResult(Activity.RESULT_CANCELED);
			finish();
		}

		RoomData roomData = newRoomData;
		// Copying the launching intent passes along its extras, including source, to the upload
		// screen.
		Intent i = new Intent(getIntent());
		i.setClass(context, ControlRoomDataUploadActivity.class);
		startActivityForResult(i, 1000);
	}

	/**
	 * Counts items whose isSelected is true and skips null entries. A null list is replaced with
	 * an empty one and gives 0.
	 */
	private int countSelectedChannels() {
		int selectedCount = 0;

		if (selectedChannels == null) {
			selectedChannels = new ArrayList();
		} else {
			for (GuideChannelInfo currentChannel : (ArrayList<GuideChannelInfo>) selectedChannels) {
				if (currentChannel == null) {
					continue;
				}
				if (currentChannel.isSelected) {
					selectedCount++;
				}
			}
		}
		return selectedCount;
	}

	/**
	 * Picks a filter pass from the four flag combinations. In both mixed cases the rule for the
	 * true flag runs last, so a channel that is both HD and isFree "0" ends selected.
	 */
	private void refreshChannelList() {
		ArrayList displayedChannels = null;
		if (hdChoose && chargeChoose) {
			displayedChannels = getChannelsForState(true);
		} else if (!hdChoose && !chargeChoose) {
			displayedChannels = getChannelsForState(false);
		} else if (!hdChoose && chargeChoose) {
			// Used for hdChoose false with chargeChoose true. The HD rule unticks first, then the
			// charge rule re-ticks channels with isFree "0".
			if (originalChannelInfos == null || originalChannelInfos.size() < 0) {
				logger.logDebug("the channelInfosList is null");
				displayedChannels = new ArrayList();
			} else {
				if (allChannelInfos == null) {
					allChannelInfos = new ArrayList();
				} else {
					allChannelInfos.clear();
				}
				allChannelInfos.addAll(originalChannelInfos);
				for (GuideChannelInfo channelInfo : (ArrayList<GuideChannelInfo>) allChannelInfos) {
					if (channelInfo == null) {
						continue;
					}

					String isHdFlag = channelInfo.isHd;
					String isFreeFlag = channelInfo.isFree;

					if (isHdFlag.length() > 0 && isHdFlag != null) {
						if (hdChoose) {
							if ("1".equals(isHdFlag)) {
								channelInfo.isSelected = true;
							}
						} else {
							if ("1".equals(isHdFlag)) {
								channelInfo.isSelected = false;
							}
						}
					}

					if (isFreeFlag.length() > 0 && isFreeFlag != null) {
						if (chargeChoose) {
							if ("0".equals(isFreeFlag)) {
								channelInfo.isSelected = true;
							}
						} else {
							if ("0".equals(isFreeFlag)) {
								channelInfo.isSelected = false;
							}
						}
					}
				}
				displayedChannels = allChannelInfos;
			}
		} else if (hdChoose && !chargeChoose) {
			displayedChannels = getFilteredChannels();
		}

		// An empty result leaves the adapter's earlier list in place. Otherwise selectedChannels
		// is refilled in place and passed to the adapter.
		if (displayedChannels != null && displayedChannels.size() > 0) {
			if (selectedChannels != null) {
				selectedChannels.clear();
			} else {
				selectedChannels = new ArrayList();
			}
			selectedChannels.addAll(displayedChannels);
			channelAdapter.setItems(selectedChannels);
		}
	}

	@Override
	protected void onCreate(Bundle state) {
		MobeeLog.logAlloc(this);
		super.onCreate(state);
		setContentView(R.layout.activity_channel_choose);

		context = this;
		ActivityStack.getInstance().pushActivity(this);
		// At this point the flag is still false, so the string "false" is stored.
		AccountPrefs.putAccountValue(context, "user_change_channel", String.valueOf(channelIdChanged));

		Intent intent = getIntent();
		if (intent != null) {
			// Each source reads a different set of extras. Ids that are not read stay at their
			// default of "".
			source = intent.getStringExtra("source");
			isSkyDevice = intent.getBooleanExtra("is_skydevice", false);
			if ("room_mng".equalsIgnoreCase(source)) {
				roomName = intent.getStringExtra("room_name");
				roomId = intent.getStringExtra("room_id");
				if (isSkyDevice) {
					familyId = intent.getStringExtra("skydevice_familyid");
				} else {
					isChangeOperator = intent.getBooleanExtra("is_change_operator", false);
					serviceProvideId = intent.getStringExtra("service_provide_id");
				}
			} else if ("SET".equalsIgnoreCase(source)) {
				roomId = intent.getStringExtra("room_id");
				// SET reads the room from the database to get its operator id, and clears familyId
				// for sky devices.
				RoomData roomData = GuideDataAccess.getRoomData(context.getContentResolver(), roomId);
				if (isSkyDevice) {
					familyId = "";
				} else {
					serviceProvideId = roomData.getOperatorId();
				}
			} else if ("guide_adapter".equalsIgnoreCase(source)) {
				serviceProvideId = intent.getStringExtra("service_provide_id");
			} else if ("adapter_room".equals(source)) {
				serviceProvideId = intent.getStringExtra("service_provide_id");
			}

			// adapter_to_sky edits the stored room directly; every other source edits the shared
			// SessionHolder instance.
			if (!"adapter_to_sky".equals(source)) {
				newRoomData = SessionHolder.getInstance();
			} else {
				uploadRoomData = GuideDataAccess.getRoomData(context.getContentResolver(), roomId);
				newRoomData = uploadRoomData;
			}

			if ("guide_sky".equals(source) || "sky_device_room".equals(source)) {
				// New devices get a generated id and a name made of the new_device text, a dash
				// and familyId, with no operator.
				newRoomData.setRoomId(SessionHolder.generateId());
				newRoomData.setRoomName(getString(R.string.new_device)
						+ "-" + familyId);
				newRoomData.setOperatorId("");
				newRoomData.setOperatorName("");
			}

			if (isChangeOperator) {
				hdChoose = true;
				chargeChoose = true;
			}
		} else {
			logger.logIfEnabled("inten is null !");
			finish();
		}

		titleView = (TextView) findViewById(R.id.info_title);
		confirmLayout = (ViewGroup) findViewById(R.id.right_view_confirm);
		backLayout = (ViewGroup) findViewById(R.id.txt_back);
		channelListView = (ListView) findViewById(R.id.channellist);
		progressBar = (ProgressBar) findViewById(R.id.channel_progressBar);

		// Made visible here, though onPrepare hides it again until data is loaded.
		channelListView.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.INVISIBLE);

		((TextView) findViewById(R.id.top_bar_title)).setText(R.string.choose_channel);
		titleView.setText(R.string.TV_guide);

		if ("room_mng".equalsIgnoreCase(source)) {
			roomName.length();
			titleView.setVisibility(View.INVISIBLE);
			confirmLayout.setVisibility(View.INVISIBLE);
		} else if ("SET".equalsIgnoreCase(source)) {
			titleView.setVisibility(View.INVISIBLE);
			confirmLayout.setVisibility(View.INVISIBLE);
		}

		// The adapter starts empty, and refreshChannelList later fills it through setItems.
		channelAdapter = new ProgramListAdapter2(context, new ArrayList(), isSkyDevice);
		channelListView.setAdapter(channelAdapter);

		// Each listener gets this activity and works on its private state through the static
		// accessors at the end of the class.
		backLayout.setOnClickListener(new ChannelInfoBackClickListener(this));
		confirmLayout.setOnClickListener(new ChannelInfoSaveClickListener(this));
		channelListView.setOnItemClickListener(new ChannelItemClickListener2(this));
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean isBackKeyCode = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Only room_mng and SET persist the selection on back. The key is consumed and the
			// activity finishes for every source, unless an upload under 102 has started.
			if ("room_mng".equalsIgnoreCase(source) || "SET".equalsIgnoreCase(source)) {
				notifyIfBackground();
			} else if ("guide_sky".equalsIgnoreCase(source) || "sky_device_room".equalsIgnoreCase(source)) {
			} else if ("adapter_to_sky".equalsIgnoreCase(source)) {
			}

			if (!roomUploadStarted) {
				finish();
			}
			isBackKeyCode = true;
		} else {
			isBackKeyCode = super.onKeyUp(keyCode, event);
		}
		return isBackKeyCode;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Dismisses any dialogs stored through setConfirmDialog or setExitDialog, and drops the
	 * channel lists.
	 */
	@Override
	protected void onDestroy() {
		ActivityStack.getInstance().removeActivity(this);
		if (confirmDialog != null) {
			confirmDialog.dismiss();
		}
		if (exitDialog != null) {
			exitDialog.dismiss();
		}

		originalChannelInfos = null;
		allChannelInfos = null;
		selectedChannels = null;
		super.onDestroy();
	}

	/**
	 * Builds dialog 1001, which offers a cancel choice and a login choice. Any other id goes to
	 * the base class.
	 */
	@Override
	protected Dialog onCreateDialog(int whichDialog) {
		Dialog dialog = null;
		if (whichDialog == 1001) {
			dialog = new Dialog(context);
			// It must be requested before setContentView.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_tip_open_data_account);
			TextView goLoginBtn = (TextView) dialog.findViewById(R.id.go_login_tip);
			((TextView) dialog.findViewById(R.id.cancel_login_btn))
					.setOnClickListener(new ChannelInfoCategoryClickListener(this));
			goLoginBtn.setOnClickListener(new ChannelInfoRetryClickListener(this));

			Window window = dialog.getWindow();
			window.setBackgroundDrawableResource(R.drawable.shape_topbar_bg);
			window.setGravity(Gravity.CENTER);
			float paddingFactor = DeviceUtils.getDensity(context);
			// The width is 300 density-independent units converted to pixels. For example, density
			// 2.0 gives 600 pixels.
			window.getAttributes().width = (int) (300.0F * paddingFactor);
		} else {
			dialog = super.onCreateDialog(whichDialog);
		}
		return dialog;
	}

	/**
	 * These static helpers let code outside the class that holds an instance read or replace
	 * private fields and call the private steps.
	 */
	public static String getSource(CustomizationChannelInformationActivity instance) {
		return instance.source;
	}

	public static boolean markChannelIdChanged(CustomizationChannelInformationActivity instance, boolean value) {
		instance.channelIdChanged = true;
		return instance.channelIdChanged;
	}

	public static ArrayList setAllChannelInfos(CustomizationChannelInformationActivity instance,
			ArrayList _allChannelInfos) {
		instance.allChannelInfos = _allChannelInfos;
		return instance.allChannelInfos;
	}

	/**
	 * Runs the same save as the back key for room_mng and SET, with every source branch at its
	 * end.
	 */
	public static void invokeSaveSelection(CustomizationChannelInformationActivity instance) {
		instance.notifyIfBackground();
	}

	public static ArrayList getSelectedChannels(CustomizationChannelInformationActivity instance) {
		return instance.selectedChannels;
	}

	public static ArrayList setSelectedChannels(CustomizationChannelInformationActivity instance,
			ArrayList _selectedChannels) {
		instance.selectedChannels = _selectedChannels;
		return instance.selectedChannels;
	}

	public static void invokeRoomDataUpload(CustomizationChannelInformationActivity instance) {
		instance.startRoomDataUpload();
	}

	/**
	 * Reapplies the current hdChoose and chargeChoose flags to the list shown.
	 */
	public static void invokeRefreshChannelList(CustomizationChannelInformationActivity instance) {
		instance.refreshChannelList();
	}

	public static ArrayList getAllChannelInfos(CustomizationChannelInformationActivity instance) {
		return instance.allChannelInfos;
	}

	public static Dialog setConfirmDialog(CustomizationChannelInformationActivity instance,
			Dialog dialog) {
		instance.confirmDialog = dialog;
		return instance.confirmDialog;
	}

	public static Dialog setExitDialog(CustomizationChannelInformationActivity instance, Dialog dialog) {
		instance.exitDialog = dialog;
		return instance.exitDialog;
	}

	public static boolean isChannelIdChanged(CustomizationChannelInformationActivity instance) {
		return instance.channelIdChanged;
	}

	public static Logger2 getLogger(CustomizationChannelInformationActivity instance) {
		return instance.logger;
	}

	public static RoomData setUploadRoomData(CustomizationChannelInformationActivity instance,
			RoomData newUploadRoomData) {
		instance.uploadRoomData = newUploadRoomData;
		return instance.uploadRoomData;
	}

	public static String getRoomId(CustomizationChannelInformationActivity instance) {
		return instance.roomId;
	}

	public static ProgramListAdapter2 getChannelAdapter(CustomizationChannelInformationActivity instance) {
		return instance.channelAdapter;
	}

	public static ArrayList getOriginalChannelInfos(CustomizationChannelInformationActivity instance) {
		return instance.originalChannelInfos;
	}

	public static ProgressBar getProgressBar(CustomizationChannelInformationActivity instance) {
		return instance.progressBar;
	}

	public static Dialog getConfirmDialog(CustomizationChannelInformationActivity instance) {
		return instance.confirmDialog;
	}

	public static Dialog getExitDialog(CustomizationChannelInformationActivity instance) {
		return instance.exitDialog;
	}

	public static RoomData getUploadRoomData(CustomizationChannelInformationActivity instance) {
		return instance.uploadRoomData;
	}

	public static Context getContext(CustomizationChannelInformationActivity instance) {
		return instance.context;
	}

	public static ListView getChannelListView(CustomizationChannelInformationActivity instance) {
		return instance.channelListView;
	}
}
