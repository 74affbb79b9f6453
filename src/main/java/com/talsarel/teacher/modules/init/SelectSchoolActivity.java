/*
 * Presents a pick-list of schools, academies or majors passed in through the intent, and returns
 * the chosen item to the caller as a result. init turns whichever list arrived into CommonEntity
 * rows, and sortIndex merges them with single-letter section headers. MyAdapter shows the headers
 * and rows, a touchable A–Z bar scrolls to a section, and a keyword box swaps in a filtered
 * SearchAdapter list. The field flag (0, 1 or 2) records which kind of list arrived; every click
 * path reads it to build a School, Academy or Dict extra. Cancel and back both return
 * RESULT_CANCELED.
 */
package com.talsarel.teacher.modules.init;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsarel.teacher.R;
import com.talsarel.teacher.entitys.Dict;
import com.talsarel.teacher.entitys.gaojiao.Academy;
import com.talsarel.teacher.entitys.gaojiao.School;
import com.talsarel.teacher.modules.base.BaseActivity;
import com.talsarel.teacher.modules.base.view.TitleNavBarView;
import com.talsarel.teacher.utils.InputUtils;
import com.talsarel.teacher.utils.PinYinUtils;
import com.talsarel.teacher.utils.ToolUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TreeSet;

/**
 * 功能描述：选择学校的界面
 */
public class SelectSchoolActivity extends BaseActivity {
	private ListView listView;
	private MyAdapter adapter;
	/**
	 * Keyed by display name, so if two entries share a name the later one replaces the earlier,
	 * and clicks on either row resolve to it.
	 */
	private Map<String, CommonEntity> commonMap;// 存放所有学校或者院系或科目的map
	private int flag;// 0表示为学校，1表示为院系，2表示为科目
	private String[] data;
	/**
	 * Fixed-size view over listData after sorting; both MyAdapter rows and the selector positions
	 * come from it.
	 */
	private List<String> asList;
	private ArrayList<CommonEntity> commonList = new ArrayList<SelectSchoolActivity.CommonEntity>();
	String[] listData;
	private EditText et_key_word;
	private ListView lv_search_list;
	private RelativeLayout rl_top;
	/**
	 * Maps each display name to PinYinUtils.getHeaderWords of that name; the text watcher matches
	 * the typed key against both the key and the value.
	 */
	private HashMap<String, String> searchMap;
	/**
	 * Current search hits, held as display names so they can be looked up in commonMap.
	 */
	private List<String> tempList;
	private FrameLayout fl_index_list;
	private SearchAdapter searchAdapter;

	// 展示按下的字母
	private TextView tv_show;
	// 字母的容器
	LinearLayout layoutIndex;
	// 每个字母的高度
	int height;
	// 字母表索引
	private String[] indexLetters = new String[] { "A", "B", "C", "D", "E", "F",
			"G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
			"T", "U", "V", "W", "X", "Y", "Z", "#" };
	
	/**
	 * Runs the delayed re-show of the top bar on the main thread.
	 */
	private Handler mHandler= new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		commonMap = new HashMap<String, CommonEntity>();
		setContentView(R.layout.activity_select_school);
		init();
	}

	/**
	 * Order matters: the lists are converted and flag set first, then the title (which reads
	 * flag), then sortIndex, which must finish before MyAdapter's constructor reads asList.
	 */
	private void init() {
		// 获取数据
		mStateAlert.showWaitDialog("");
		// The extras are tried in this order and only the first non-null one is used, so a caller
		// passing two lists gets the school list if present.
		ArrayList<School> schools = (ArrayList<School>) getDataFromIntent("schoolList");
		ArrayList<Academy> academyList = (ArrayList<Academy>) getDataFromIntent("academyList");
		ArrayList<Dict> majorList = (ArrayList<Dict>) getDataFromIntent("majorList");

		if (schools != null) {
			// 表示传入的集合为school
			flag = 0;
			for (School sc : schools) {
				CommonEntity commonEntity = new CommonEntity(
						sc.getSchoolId(), sc.getSchoolName(),
						sc.getSchoolServiceURL(), sc.getVeURL(),
						sc.getVerificationType(), sc.getVerificationUrl());
				commonList.add(commonEntity);
			}
		} else if (academyList != null) {
			// 表示传入的为学院列名
			flag = 1;
			for (Academy academy : academyList) {
				CommonEntity commonEntity = new CommonEntity(
						academy.getId(), academy.getName(), "");
				commonList.add(commonEntity);
			}
		} else if (majorList != null) {
			// 表示传入的集合为科目
			flag = 2;
			for (Dict dict : majorList) {
				CommonEntity commonEntity = new CommonEntity(
						dict.getDictCode(), dict.getDictName(), "");
				commonList.add(commonEntity);
			}
		} else {
			// finish only asks the activity to close; the rest of init still runs, with an empty
			// commonList.
			finish();
		}

		setTitleNavBar();
		listView = (ListView) findViewById(R.id.listView1);
		layoutIndex = (LinearLayout) findViewById(R.id.layout);
		layoutIndex.setBackgroundColor(Color.parseColor("#00ffffff"));
		rl_top = (RelativeLayout) findViewById(R.id.rl_top);
		et_key_word = (EditText) findViewById(R.id.et_key_word);
		tv_show = (TextView) findViewById(R.id.tv_show);
		tv_show.setVisibility(View.INVISIBLE);
		fl_index_list = (FrameLayout) findViewById(R.id.fl_index_list);
		lv_search_list = (ListView) findViewById(R.id.lv_search_list);
		sortIndex();
		mStateAlert.hidenWaitDialog();
		tempList = new ArrayList<String>();
		adapter = new MyAdapter(this);
		searchAdapter = new SearchAdapter();
		listView.setAdapter(adapter);
		lv_search_list.setAdapter(searchAdapter);
		lv_search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// position indexes tempList, whose entries are commonMap keys, so the lookup finds
				// the entity shown in that row.
				String str = tempList.get(position);
				CommonEntity commonEntity = commonMap.get(str);
				String commonId = commonEntity.getCommonId();
				String commonName = commonEntity.getCommonName();
				String url = commonEntity.getUrl();
				Intent intent = new Intent();
				// Only schools carry a service URL and verification fields; academy and major
				// results get just id and name, under the extra keys "academy" and "major".
				switch (flag) {
				case 0:
					String veURL = commonEntity.getVeURL();
					String verificationType = commonEntity.getVerificationType();
					String verificationUrl = commonEntity.getVerificationUrl();
					School school = new School();
					school.setSchoolId(commonId);
					school.setSchoolName(commonName);
					school.setSchoolServiceURL(url);
					school.setVeURL(veURL);
					school.setVerificationType(verificationType);
					school.setVerificationUrl(verificationUrl);
					intent.putExtra("school", school);
					break;
				case 1:
					Academy academy = new Academy();
					academy.setId(commonId);
					academy.setName(commonName);
					intent.putExtra("academy", academy);
					break;
				case 2:
					Dict dict = new Dict();
					dict.setDictCode(commonId);
					dict.setDictName(commonName);
					intent.putExtra("major", dict);
					break;
				default:
					break;
				}
				setResult(RESULT_OK, intent);
				finish();
			}
		});
		// 点击输入框时弹出软键盘并显示顶部栏
		et_key_word.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InputUtils.showSoftInput(SelectSchoolActivity.this);
				// The bar is shown now and again after 200 ms, because the global layout listener
				// below hides it whenever a layout pass runs before the keyboard has raised the
				// height gap past 100.
				if(lv_search_list.getVisibility()!=View.VISIBLE){
					rl_top.setVisibility(View.VISIBLE);
					mHandler.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							rl_top.setVisibility(View.VISIBLE);
							
						}
					}, 200);
					
				}
			}
		});
		// 根据软键盘是否弹出切换输入框的焦点, 键盘收起时隐藏顶部栏
		final View ll_view = findViewById(R.id.ll_view);
		ll_view.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {

						// A gap over 100 px between the root view and ll_view is taken as the soft
						// keyboard being open; e.g. root 1920 and ll_view 1100 give 820, so the
						// box takes focus.
						if (ll_view.getRootView().getHeight()
								- ll_view.getHeight() > 100) {
							et_key_word.setFocusable(true);
							et_key_word.setFocusableInTouchMode(true);
							et_key_word.requestFocus();
						} else {
							// With the keyboard down the box is made unfocusable, so a tap reaches
							// the click listener above rather than only taking focus.
							et_key_word.setFocusable(false);
							et_key_word.setFocusableInTouchMode(false);
							rl_top.setVisibility(View.GONE);
						}
					}
				});
		et_key_word.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// When ToolUtil.isStringLegal rejects the text, the indexed list and top bar
				// return and the search list is hidden.
				if (!ToolUtil.isStringLegal(s.toString())) {
					rl_top.setVisibility(View.VISIBLE);
					fl_index_list.setVisibility(View.VISIBLE);
					lv_search_list.setVisibility(View.GONE);
					return;
				}
				if (s.length() > 0) {
					if (rl_top.getVisibility() == View.VISIBLE) {
						System.out.println("wo gan de watch");
						rl_top.setVisibility(View.GONE);
					}
					if (fl_index_list.getVisibility() == View.VISIBLE) {
						fl_index_list.setVisibility(View.GONE);
						lv_search_list.setVisibility(View.VISIBLE);
					}
					// Matching is on the upper-cased key, e.g. typing "bj" looks for "BJ" as a
					// substring of the name or of its header-word string; each name is added at
					// most once.
					String key = s.toString().toUpperCase();
					tempList.clear();
					Iterator<Entry<String, String>> iterator = searchMap
							.entrySet().iterator();
					while (iterator.hasNext()) {
						Entry<String, String> next = iterator.next();
						if (next.getKey().contains(key)) {
							// Hits follow HashMap iteration order, not the sorted order of the
							// main list.
							tempList.add(next.getKey());
						} else if (next.getValue().contains(key)) {
							tempList.add(next.getKey());
						}
					}
					searchAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	/**
	 * Builds listData as every display name plus one header per distinct first letter, then sorts
	 * it with PinYinUtils.ToSort; also fills commonMap and searchMap.
	 */
	public void sortIndex() {
		TreeSet<String> set = new TreeSet<String>();
		data = new String[commonList.size()];
		searchMap = new HashMap<String, String>();
		for (int i = 0; i < commonList.size(); i++) {
			CommonEntity commonEntity = commonList.get(i);
			commonMap.put(commonEntity.getCommonName(), commonEntity);
			data[i] = commonEntity.getCommonName();
		}

		for (String str : data) {
			String string = PinYinUtils.hanziToPinyin(str, "");
			// The header is the upper-cased first character of the name's pinyin; the TreeSet
			// drops repeats and keeps the letters in order.
			set.add(string.substring(0, 1).toUpperCase());
			searchMap.put(str, PinYinUtils.getHeaderWords(str));
		}

		// E.g. three names whose pinyin start with B, B and S give two headers, so listData has
		// length 5: the headers first, then the names.
		listData = new String[data.length + set.size()];
		int i = 0;
		for (String str : set) {
			listData[i] = str;
			i++;
		}

		System.arraycopy(data, 0, listData, set.size(), data.length);

		// Arrays.asList is backed by listData, so sorting it reorders listData as well.
		asList = Arrays.asList(listData);
		Collections.sort(asList, new PinYinUtils().new ToSort());
	}
	
	/**
	 * Each letter gets an equal share of the bar, e.g. a 540 px bar over 27 entries gives 20 px
	 * per letter; this runs on each focus change, so the views are cleared before being rebuilt.
	 */
	public void onWindowFocusChanged(boolean hasFocus) {
		// 获取LinearLayout的高度
		height = layoutIndex.getHeight() / indexLetters.length;
		layoutIndex.removeAllViews();
		getIndexView();
	}

	public void getIndexView() {

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, height);
		for (int i = 0; i < indexLetters.length; i++) {
			final TextView tv = new TextView(this);
			tv.setLayoutParams(params);
			tv.setText(indexLetters[i]);
			tv.setPadding(10, 0, 10, 0);
			layoutIndex.addView(tv);
			// Each pass sets the listener on the container, replacing the previous one, so a
			// single listener handles touches over the whole bar.
			layoutIndex.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					float y = event.getY();
					// The touch row is y divided by letter height, e.g. y = 95 with height 20
					// gives index 4, "E"; letters with no header in the list are skipped.
					int index = (int) (y / height);
					if (index > -1 && index < indexLetters.length) {// 防止越界
						String key = indexLetters[index];
						if (selector.containsKey(key)) {
							int pos = selector.get(key);
							// Header views shift every adapter position, so their count is added
							// to land on the section header.
							if (listView.getHeaderViewsCount() > 0) {// 防止ListView有标题栏
								listView.setSelectionFromTop(pos
										+ listView.getHeaderViewsCount(), 0);
							} else {
								listView.setSelectionFromTop(pos, 0);// 滑动到对应位置
							}
							tv_show.setVisibility(View.VISIBLE);
							tv_show.setText(indexLetters[index]);
						}
					}
					// Releasing hides the letter preview and clears the bar's dark background set
					// on press; moves keep both.
					switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
						layoutIndex.setBackgroundColor(Color
								.parseColor("#00ffffff"));
						tv_show.setVisibility(View.INVISIBLE);
						break;
					case MotionEvent.ACTION_DOWN:
						layoutIndex.setBackgroundColor(Color
								.parseColor("#606060"));
						break;
					default:
						break;
					}
					return true;
				}
			});
		}
	}

	/**
	 * The title follows flag: 0 schools, 1 academies, anything else majors; the OK button is
	 * hidden because a row click returns the result at once.
	 */
	private void setTitleNavBar() {
		TitleNavBarView titleNavBarView = (TitleNavBarView) findViewById(R.id.titleNavBarView);
		String title = flag == 0 ? "选择学校" : (flag == 1 ? "选择院系" : "选择科目");
		titleNavBarView.setMessage(title);
		titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		titleNavBarView.setOkButtonVisibility(View.INVISIBLE);
	}

	/**
	 * Ensures a back press reports cancellation rather than a leftover result.
	 */
	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		super.onBackPressed();
	}

	/**
	 * Holds the fields of any of the three source types so one list can show them; only school
	 * rows fill the verification fields.
	 */
	private class CommonEntity {
		private String commonId;
		private String commonName;
		private String url;
		private String veURL;// 验证码地址
		private String verificationType;
		private String verificationUrl;// 验证地址

		/**
		 * Used for academies and majors; veURL and the verification fields stay null.
		 */
		public CommonEntity(String commonId, String commonName, String url) {
			this.commonId = commonId;
			this.commonName = commonName;
			this.url = url;
		}

		public CommonEntity(String commonId, String commonName, String url,
				String veURL, String verificationType, String verificationUrl) {
			this.commonId = commonId;
			this.commonName = commonName;
			this.url = url;
			this.veURL = veURL;
			this.verificationType = verificationType;
			this.verificationUrl = verificationUrl;
		}

		public String getCommonId() {
			return commonId;
		}

		public void setCommonId(String commonId) {
			this.commonId = commonId;
		}

		public String getCommonName() {
			return commonName;
		}

		public void setCommonName(String commonName) {
			this.commonName = commonName;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getVeURL() {
			return veURL;
		}

		public void setVeURL(String veURL) {
			this.veURL = veURL;
		}

		public String getVerificationType() {
			return verificationType;
		}

		public void setVerificationType(String verificationType) {
			this.verificationType = verificationType;
		}

		public String getVerificationUrl() {
			return verificationUrl;
		}

		public void setVerificationUrl(String verificationUrl) {
			this.verificationUrl = verificationUrl;
		}

	}

	/**
	 * Maps each index letter to the position of its header row in asList; letters with no header
	 * are absent, so touching them does nothing.
	 */
	private HashMap<String, Integer> selector;

	private class MyAdapter extends BaseAdapter {
		Context context;
		Holder holder;

		/**
		 * For each of the 27 index letters it scans all of asList; a full-string match can only be
		 * a one-character entry, normally the header.
		 */
		public MyAdapter(Context context) {
			this.context = context;
			selector = new HashMap<String, Integer>();
			for (int j = 0; j < indexLetters.length; j++) {// 循环字母表，逐个字母相对比
				for (int i = 0; i < asList.size(); i++) {
					if (asList.get(i).equals(indexLetters[j])) {
						selector.put(indexLetters[j], i);
					}
				}
			}
		}

		@Override
		public int getCount() {
			return asList.size();
		}

		@Override
		public Object getItem(int position) {
			return asList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Any one-character entry, which is how headers are told apart from names, is not
		 * clickable.
		 */
		@Override
		public boolean isEnabled(int position) {
			if (asList.get(position).length() == 1) {
				return false;
			}
			return super.isEnabled(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final String data = asList.get(position);
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_select, null);
				holder = new Holder();
				holder.tv1 = (TextView) convertView.findViewById(R.id.textView1);
				holder.tv2 = (TextView) convertView.findViewById(R.id.textView2);
				holder.ll1 = (LinearLayout) convertView.findViewById(R.id.ll_index);
				holder.ll2 = (LinearLayout) convertView.findViewById(R.id.ll_data);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			// A one-character entry shows as a section header; any longer one is a data row.
			if (data.length() == 1) {
				holder.ll1.setVisibility(View.VISIBLE);
				holder.ll2.setVisibility(View.GONE);
				holder.tv1.setText(data);
			} else {
				// Resolved by name, so it uses the same entity the search list would return for
				// that name.
				final CommonEntity commonEntity = commonMap.get(data);
				holder.ll1.setVisibility(View.GONE);
				holder.ll2.setVisibility(View.VISIBLE);
				holder.tv2.setText(data);
				holder.ll2.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String commonId = commonEntity.getCommonId();
						String commonName = commonEntity.getCommonName();
						String url = commonEntity.getUrl();
						Intent intent = new Intent();
						switch (flag) {
						case 0:
							String veURL = commonEntity.getVeURL();
							String verificationType = commonEntity
									.getVerificationType();
							String verificationUrl = commonEntity
									.getVerificationUrl();
							School school = new School();
							school.setSchoolId(commonId);
							school.setSchoolName(commonName);
							school.setSchoolServiceURL(url);
							school.setVeURL(veURL);
							school.setVerificationType(verificationType);
							school.setVerificationUrl(verificationUrl);
							intent.putExtra("school", school);
							break;
						case 1:
							Academy academy = new Academy();
							academy.setId(commonId);
							academy.setName(commonName);
							intent.putExtra("academy", academy);
							break;
						case 2:
							Dict dict = new Dict();
							dict.setDictCode(commonId);
							dict.setDictName(commonName);
							intent.putExtra("major", dict);
							break;
						default:
							break;
						}
						// The same result shape as the search list's click handler, so callers see
						// no difference between the two paths.
						setResult(RESULT_OK, intent);
						finish();
					}
				});
			}
			return convertView;

		}

		class Holder {

			LinearLayout ll1;
			LinearLayout ll2;
			TextView tv1;
			TextView tv2;
		}
	}

	/**
	 * Lists only the search hits in tempList, always as data rows with the header part hidden.
	 */
	private class SearchAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return tempList==null ? 0 : tempList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are rebuilt from tempList on each notifyDataSetChanged from the text watcher.
			final String data = tempList.get(position);
			Holder holder;
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.item_select, null);
				holder = new Holder();
				holder.tv1 = (TextView) convertView.findViewById(R.id.textView1);
				holder.tv2 = (TextView) convertView.findViewById(R.id.textView2);
				holder.ll1 = (LinearLayout) convertView.findViewById(R.id.ll_index);
				holder.ll2 = (LinearLayout) convertView.findViewById(R.id.ll_data);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			// The header part is hidden explicitly, because item_select contains both parts.
			holder.ll1.setVisibility(View.GONE);
			holder.ll2.setVisibility(View.VISIBLE);
			holder.tv2.setText(data);

			return convertView;
		}

		class Holder {

			LinearLayout ll1;
			LinearLayout ll2;
			TextView tv1;
			TextView tv2;
		}
	}
}
