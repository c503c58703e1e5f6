/*
 * Syncs the shop-emoticon cache in AppDataBase with a JSON list from the server. It parses content
 * into ShopEmoticon and calls deleteUnDownload. It inserts one row for each server type id that
 * has no stored rows, then deletes each stored row whose typeId is not in the server list. When
 * the list is null or empty, only deleteUnDownload runs and the other rows stay.
 */
package com.garmetra.saybox.activity.LogAndRegActivity;

import com.google.gson.Gson;
import com.garmetra.saybox.bean.ShopEmoticon;
import com.garmetra.saybox.bean.room.AppDataBase;
import com.garmetra.saybox.bean.room.ShopEmoticonCache;

import java.util.ArrayList;
import java.util.List;

class LoginActivity$48$1 implements Runnable {
        final LoginActivity$48 outer;
        /**
         * Raw JSON text, parsed on whichever thread runs this Runnable.
         */
        final String content;

        LoginActivity$48$1(final LoginActivity$48 outer, String content) {
            this.outer = outer;
            this.content = content;
        }

        @Override
        public void run() {
            Gson gson = new Gson();
            ShopEmoticon shopEmoticon = gson.fromJson(content, ShopEmoticon.class);
            AppDataBase.getInstance(outer.loginActivity.getApplicationContext()).shopEmoticonCacheDao().deleteUnDownload();//清除未下载的
            // When data is null or empty, this block is skipped, so an empty server list never
            // triggers the stale-row deletions below.
            if (shopEmoticon.getData() != null && shopEmoticon.getData().size() > 0) {
                List<ShopEmoticonCache> shopEmoticonCaches = new ArrayList<>();
                // Holds every server typeId, cached or not, for the stale-row pass at the end.
                List<Integer> serverId = new ArrayList<>();
                for (int i = 0; i < shopEmoticon.getData().size(); i++) {
                    serverId.add(shopEmoticon.getData().get(i).getTypeId());
                    // One lookup per server entry, made against the table as it is after
                    // deleteUnDownload.
                    List<ShopEmoticonCache> emoticonCache = AppDataBase.getInstance(outer.loginActivity.getApplicationContext()).shopEmoticonCacheDao().getEmoticonById(shopEmoticon.getData().get(i).getTypeId());
                    // A null result and an empty list both mean the type is not stored yet, and
                    // both branches build the same row.
                    if (emoticonCache == null) {
                        // Copies the name, icon, id, package size and download URL from the server
                        // entry.
                        ShopEmoticonCache shopEmoticonCache = new ShopEmoticonCache();
                        shopEmoticonCache.typeName = shopEmoticon.getData().get(i).getTypeName();
                        shopEmoticonCache.typeIcon = shopEmoticon.getData().get(i).getTypeIcon();
                        shopEmoticonCache.typeId = shopEmoticon.getData().get(i).getTypeId();
                        shopEmoticonCache.downloadSize = shopEmoticon.getData().get(i).getPackageSize();
                        shopEmoticonCache.downURl = shopEmoticon.getData().get(i).getPackageDownloadUrl();
                        shopEmoticonCaches.add(shopEmoticonCache);
                    } else if (emoticonCache.size() == 0) {
                        ShopEmoticonCache shopEmoticonCache = new ShopEmoticonCache();
                        shopEmoticonCache.typeName = shopEmoticon.getData().get(i).getTypeName();
                        shopEmoticonCache.typeIcon = shopEmoticon.getData().get(i).getTypeIcon();
                        shopEmoticonCache.typeId = shopEmoticon.getData().get(i).getTypeId();
                        shopEmoticonCache.downloadSize = shopEmoticon.getData().get(i).getPackageSize();
                        shopEmoticonCache.downURl = shopEmoticon.getData().get(i).getPackageDownloadUrl();
                        shopEmoticonCaches.add(shopEmoticonCache);
                    }
                }
                // Rows go to the database in one insertAll call, which is skipped when every
                // server type was already stored.
                if (shopEmoticonCaches.size() > 0) {
                    synchronized (this) {
                        AppDataBase.getInstance(outer.loginActivity.getApplicationContext()).shopEmoticonCacheDao().insertAll(shopEmoticonCaches);
                    }
                }

                // Read after the insert, so new rows are included; their typeIds come from
                // serverId, so this pass never deletes them.
                List<ShopEmoticonCache> localEmoticonCache = AppDataBase.getInstance(outer.loginActivity.getApplicationContext()).shopEmoticonCacheDao().getAll();
                if (localEmoticonCache != null) {
                    for (int i = 0; i < localEmoticonCache.size(); i++) {
                        if (localEmoticonCache.get(i) != null) {
                            // Example: server ids [3, 7] and stored typeIds 3, 5 and 7 delete only
                            // the row with typeId 5.
                            if (!serverId.contains(localEmoticonCache.get(i).typeId)) {
                                AppDataBase.getInstance(outer.loginActivity.getApplicationContext()).shopEmoticonCacheDao().deleteById(localEmoticonCache.get(i).typeId);
                            }
                        }
                    }
                }

            }
        }
    }
