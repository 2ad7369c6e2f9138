/*
 * Two-step picker for a province and then a city, both fetched from the server and shown in one
 * list through a shared adapter. The level field drives every step. getDate loads provinces at
 * level 1, or the cities of the given province at level 2. onItemClick moves from level 1 to level
 * 2, or returns the choice at level 2. The title click and the back key step from level 2 back to
 * level 1. The chosen names and ids are built up in the string fields and sent back with
 * RESULT_OK.
 */
package com.selvalin.qiyirong.control.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selvalin.qiyirong.R;
import com.selvalin.qiyirong.apiconfig.UrlConfig;
import com.selvalin.qiyirong.control.activity.BaseActivity;
import com.selvalin.qiyirong.control.adapter.SelectAddressAdapter;
import com.selvalin.qiyirong.control.wedgets.MyTitleLayout;
import com.selvalin.qiyirong.http.LoadTask;
import com.selvalin.qiyirong.http.MHttpClient;
import com.selvalin.qiyirong.model.entity.SelectAddressInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 选择地址
 * 
 */
public class SelectAddressActivity extends BaseActivity implements
    AdapterView.OnItemClickListener, View.OnClickListener {

        private List<SelectAddressInfo> provinceList;
        private List<SelectAddressInfo> areaList;
        private MyTitleLayout mTitle;
        private ListView mListview;
        /**
         * 1 while choosing a province and 2 while choosing a city; getDate, both click handlers
         * and the back key branch on it.
         */
        private int level = 1;
        private String provinceUrl = "/Home/area/province";
        private String areaUrl = "/Home/area/area";
        /**
         * Accumulated display text: the province name, then two spaces and the city name, so
         * province "A" and city "B" give "A  B".
         */
        private String address = "";
        /**
         * Province id, later followed by a separator character and the city id.
         */
        private String idaddress = "";
        private SelectAddressAdapter adapter;
        private TextView remarkText;
        private String province_name = "";
        private String province_id = "";

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_select_address_layout);
            mTitle = (MyTitleLayout) findViewById(R.id.title);
            mListview = (ListView) findViewById(R.id.mlistview);
            remarkText = (TextView) findViewById(R.id.remark_text);
            adapter = new SelectAddressAdapter(this);
            provinceList = new ArrayList<SelectAddressInfo>();
            areaList = new ArrayList<SelectAddressInfo>();
            mListview.setAdapter(adapter);
            mListview.setOnItemClickListener(this);
            mTitle.setOnClickListener(this);
            remarkText.setText("请选择省");
            // The first load runs at level 1, so the null id never reaches a URL.
            getDate(null);
        }

        /**
         * 加载数据
         * 
         * @param id
         *            省id
         */
        private void getDate(final String id) {
            new LoadTask(this, true) {

                @Override
                protected Object doInBackground(Object... params) {
                    String url = UrlConfig.getRequestUrl(provinceUrl);
                    // level is read when the background work runs, so onItemClick sets it to 2
                    // before calling getDate in order to get the city URL with the province id.
                    if (level == 2) {
                        url = UrlConfig.getRequestUrl(areaUrl + "?provinceid=" + id);
                    }
                    String result = MHttpClient.get(baseContext, url);
                    if (result == null) {
                        result = null;
                    }
                    return result;
                }

                @Override
                protected void onPostExecute(Object result) {
                    super.onPostExecute(result);
                    try {
                        if (result != null) {
                            JSONObject jo = new JSONObject(result.toString());
                            // Only code "0" counts as success. Any other code, or a JSON error,
                            // leaves both lists unchanged, and the error is only printed; a null
                            // result skips parsing the same way.
                            if (jo.getString("code").equals("0")) {
                                JSONArray ja = jo.getJSONArray("list");
                                for (int i = 0; i < ja.length(); i++) {
                                    SelectAddressInfo info = SelectAddressInfo.getAddressInfo(ja
                                        .getString(i));
                                    // Each parsed entry is appended to the list for the current
                                    // level. The adapter is handed that list after every entry, so
                                    // the last call leaves it showing the full list.
                                    switch (level) {
                                        case 1:
                                            provinceList.add(info);
                                            adapter.setList(provinceList);
                                            break;
                                        case 2:
                                            areaList.add(info);
                                            adapter.setList(areaList);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }.execute();
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (level) {
                case 1:
                    level = 2;
                    remarkText.setText("请选择市");
                    // position indexes provinceList because the adapter shows that list at level
                    // 1.
                    SelectAddressInfo info = provinceList.get(position);
                    province_name = info.name;
                    address += info.name;
                    idaddress = info.id;
                    province_id = info.id;
                    // drop the cities of a previously chosen province
                    areaList.clear();
                    // At level 2, taps index areaList, so the adapter switches to the emptied list
                    // at once and keeps rows and positions in step while the cities load.
                    adapter.setList(areaList);
                    getDate(info.id);
                    break;
                case 2:
                    SelectAddressInfo areaInfo = areaList.get(position);
                    address += "  " + areaInfo.name;
                    // The city id is joined to the province id with a fixed separator character.
                    idaddress += "田" + areaInfo.id;
                    Intent intent = new Intent();
                    intent.putExtra("address", address);
                    // The result carries the full address text plus the province and city names
                    // and ids, for the caller's onActivityResult.
                    intent.putExtra("city_id", areaInfo.id);
                    intent.putExtra("province_name", province_name);
                    intent.putExtra("province_id", province_id);
                    intent.putExtra("city_name", areaInfo.name);
                    setResult(RESULT_OK, intent);
                    finish();

                    break;
                default:
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            // Title clicks mirror the back key: level 1 closes without a result, and level 2
            // returns to the province list.
            switch (level) {
                case 1:
                    finish();
                    break;
                case 2:
                    level = 1;
                    // Clearing address lets the next province pick start the text afresh;
                    // province_name and province_id are overwritten by that pick.
                    address = "";
                    remarkText.setText("请选择省");
                    // provinceList still holds the first load, so no new request is made.
                    adapter.setList(provinceList);
                    break;
                default:
                    break;
            }

        }

        @Override
        public void onBackPressed() {
            switch (level) {
                case 1:
                    super.onBackPressed();
                    break;
                case 2:
                    level = 1;
                    address = "";
                    remarkText.setText("请选择省");
                    adapter.setList(provinceList);
                    break;
                case 3:
                    level = 2;
                    adapter.setList(areaList);
                    break;
                default:
                    break;
            }
        }
    }
