/*
 * Drives the forum's new-post form, the picture and video pickers, the suggestion centre and the
 * web page screen through Robolectric. Files are placed on the device with DeviceMedia before the
 * screens read them. Robolectric only records activities started for a result, so each picker is
 * built by hand from the intent the form recorded, and returnResult hands the picker's result back
 * to the form. The checks cover both the tiles and rows on screen and the posts, uploads and
 * suggestions the server stores.
 */
package cn.brilelix.partybuild;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.VideoView;

import cn.brilelix.partybuild.activity.WebViewActivity_;
import cn.brilelix.partybuild.activity.forum.AddForumActivity_;
import cn.brilelix.partybuild.activity.forum.ForumActivity_;
import cn.brilelix.partybuild.libs.tbswebview.X5WebView;
import cn.brilelix.partybuild.picture.activity.PhotoFolderSelectActivity_;
import cn.brilelix.partybuild.picture.activity.PhotoSelectFragment;
import cn.brilelix.partybuild.picture.activity.SelectPreviewActivity_;
import cn.brilelix.partybuild.ui.suggestion.activity.AddSuggetionActivity_;
import cn.brilelix.partybuild.ui.suggestion.activity.SuggestionActivity_;
import cn.brilelix.partybuild.vedio.VideoPlayActivity_;
import cn.brilelix.partybuild.vedio.VideoSelectActivity_;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Json;

/**
 * Media area: the forum with pictures from the device's media, the suggestion centre, picking and
 * playing videos, and the web page screen.
 */
public class MediaTest extends AppTest {

    @Before
    public void deviceMedia() {
        // DeviceMedia is installed before each test; each test then adds its own files with
        // DeviceMedia.put.
        DeviceMedia.install();
        // the user has allowed the app to read the device's pictures
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Test
    public void aNewPostWithAPictureFromTheDeviceComesFirstInTheForum() throws IOException {
        // The picture is a real 16×16 PNG from png(), so its byte length can be compared with the
        // size the server records for the upload.
        byte[] picture = png(0x2E7D32);
        DeviceMedia.put("DCIM/Camera/meeting.png", picture);
        Activity main = login(MEMBER, PASSWORD);
        Activity form = newPost(openForum(main));
        Activity folders = pickFromTheDevice(form);
        waitUntil(() -> !items(folders.findViewById(R.id.xrecycleview)).isEmpty());
        // The folder is listed under the name of the directory holding the file, Camera here.
        assertTrue(visibleTexts(folders).contains("Camera"));
        items(folders.findViewById(R.id.xrecycleview)).get(0).performClick();
        idle();
        // The tapped folder's pictures are shown in a fragment found by its tag, not in a new
        // activity.
        PhotoSelectFragment pictures = (PhotoSelectFragment) ((PhotoFolderSelectActivity_) folders)
                .getSupportFragmentManager().findFragmentByTag(PhotoSelectFragment.TAG);
        waitUntil(() -> !items(pictures.getView().findViewById(R.id.xrecycleview)).isEmpty());
        items(pictures.getView().findViewById(R.id.xrecycleview)).get(0).performClick();
        shadowOf(folders).clickMenuItem(R.id.confirm);
        // Confirming through the menu sets the picker's result; returnResult passes it back to the
        // form.
        returnResult(form, folders);
        assertEquals(2, items(form.findViewById(R.id.photo_recy)).size()); // the picture and the add tile

        type(form, R.id.subjerct, "主题党日照片");
        type(form, R.id.text, "本次主题党日活动的合影。");
        click(form, R.id.submit);
        waitUntil(form::isFinishing);
        assertEquals("提交成功！", lastToast());

        JsonObject post = server.store().table("forum_posts").findOne("title", "主题党日照片");
        assertEquals("张明", Json.str(post, "createUserName"));
        JsonObject file = post.getAsJsonArray("files").get(0).getAsJsonObject();
        // The stored post refers to its file by fileId. The upload row with that id must carry the
        // device file's name and exactly its byte count. The default of -1 makes a missing field
        // fail.
        JsonObject upload = server.store().table("uploads").byId(Json.lng(file, "fileId", -1));
        assertEquals("meeting.png", Json.str(upload, "filename"));
        assertEquals(picture.length, Json.lng(upload, "size", -1));

        // Reopening the forum lists the new post first, ahead of the seeded post.
        Activity list = openForum(main);
        waitUntil(() -> !items(list.findViewById(R.id.xrecycleview)).isEmpty());
        List<View> rows = items(list.findViewById(R.id.xrecycleview));
        assertEquals("主题党日照片", text(rows.get(0), R.id.title));
        assertEquals("张明", text(rows.get(0), R.id.person));
        assertEquals("支部主题党日活动安排", text(rows.get(1), R.id.title));
    }

    @Test
    public void aPictureRemovedInThePreviewLeavesTheForm() throws IOException {
        DeviceMedia.put("Pictures/Screenshots/a.png", png(0x1565C0));
        DeviceMedia.put("Pictures/Screenshots/b.png", png(0xC62828));
        Activity form = newPost(openForum(login(MEMBER, PASSWORD)));
        Activity folders = pickFromTheDevice(form);
        waitUntil(() -> !items(folders.findViewById(R.id.xrecycleview)).isEmpty());
        // The folder's count text confirms it holds both screenshots.
        assertTrue(visibleTexts(folders).contains("2张"));
        items(folders.findViewById(R.id.xrecycleview)).get(0).performClick();
        idle();
        View pictures = ((PhotoFolderSelectActivity_) folders).getSupportFragmentManager()
                .findFragmentByTag(PhotoSelectFragment.TAG).getView().findViewById(R.id.xrecycleview);
        waitUntil(() -> items(pictures).size() == 2);
        items(pictures).get(0).performClick();
        items(pictures).get(1).performClick();
        shadowOf(folders).clickMenuItem(R.id.confirm);
        returnResult(form, folders);
        assertEquals(3, items(form.findViewById(R.id.photo_recy)).size());

        // Index 1 is the second picture tile. It opens the preview for a result, showing position
        // 2 of 2.
        items(form.findViewById(R.id.photo_recy)).get(1).performClick();
        idle();
        ShadowActivity.IntentForResult request = shadowOf(form).peekNextStartedActivityForResult();
        Activity preview = Robolectric.buildActivity(SelectPreviewActivity_.class, request.intent).setup().get();
        assertTrue(visibleTexts(preview).contains("2/2"));
        // rightText removes the current picture, leaving 1 of 1. Going back returns the smaller
        // selection, so the form shows one picture plus the add tile.
        click(preview, R.id.rightText);
        assertTrue(visibleTexts(preview).contains("1/1"));
        preview.onBackPressed();
        returnResult(form, preview);
        assertEquals(2, items(form.findViewById(R.id.photo_recy)).size());
    }

    @Test
    public void aPostOpensItsPageInTheWebScreen() {
        Activity forum = openForum(login(MEMBER, PASSWORD));
        waitUntil(() -> !items(forum.findViewById(R.id.xrecycleview)).isEmpty());
        items(forum.findViewById(R.id.xrecycleview)).get(0).performClick();
        Activity page = next(forum);
        assertTrue(page instanceof WebViewActivity_);
        assertTrue(visibleTexts(page).contains("支部主题党日活动安排"));
        // X5WebView's getView is cast to the platform WebView so its shadow can report the last
        // URL loaded.
        X5WebView web = page.findViewById(R.id.mWebView);
        assertEquals("https://www.portal.example/mobile/bbs/postDetail?id=2",
                shadowOf((WebView) web.getView()).getLastLoadedUrl());
    }

    @Test
    public void aVideoFromTheDeviceIsAttachedToAPostPlayedAndUploaded() throws IOException {
        // The video's contents are zeros. The test checks its listed name, the path the player
        // receives and the name of the upload.
        File video = DeviceMedia.put("DCIM/Camera/party_day.mp4", new byte[4096]);
        Activity forum = openForum(login(MEMBER, PASSWORD));
        Activity form = newPost(forum);
        Activity videos = pickVideo(form);
        waitUntil(() -> !items(videos.findViewById(R.id.xrecycleview)).isEmpty());
        assertTrue(visibleTexts(videos).contains("party_day.mp4"));
        // The row's selector view is clicked, not the row itself, to select the video.
        items(videos.findViewById(R.id.xrecycleview)).get(0).findViewById(R.id.selector).performClick();
        shadowOf(videos).clickMenuItem(R.id.confirm);
        returnResult(form, videos);

        List<View> tiles = items(form.findViewById(R.id.photo_recy));
        assertEquals(2, tiles.size());
        // Tile 0 is the attached video; tapping it opens the player with the device file's
        // absolute path.
        tiles.get(0).performClick();
        idle();
        Activity player = next(form);
        assertTrue(player instanceof VideoPlayActivity_);
        assertEquals(video.getAbsolutePath(), shadowOf((VideoView) player.findViewById(R.id.videoView)).getVideoPath());

        type(form, R.id.subjerct, "主题党日视频");
        type(form, R.id.text, "活动现场录像。");
        click(form, R.id.submit);
        waitUntil(form::isFinishing);
        JsonObject post = server.store().table("forum_posts").findOne("title", "主题党日视频");
        JsonObject file = post.getAsJsonArray("files").get(0).getAsJsonObject();
        assertEquals("party_day.mp4", Json.str(server.store().table("uploads").byId(Json.lng(file, "fileId", -1)), "filename"));
    }

    @Test
    public void aVideoOverOneHundredMegabytesIsRefused() throws IOException {
        File video = DeviceMedia.put("Movies/long_meeting.mp4", new byte[0]);
        try (RandomAccessFile f = new RandomAccessFile(video, "rw")) {
            // The length becomes one byte over 100 MiB, 104857601 bytes, set with setLength so no
            // data is written. Confirming then fails with a toast, and the picker stays open.
            f.setLength(100L * 1024 * 1024 + 1);
        }
        Activity form = newPost(openForum(login(MEMBER, PASSWORD)));
        Activity videos = pickVideo(form);
        waitUntil(() -> !items(videos.findViewById(R.id.xrecycleview)).isEmpty());
        items(videos.findViewById(R.id.xrecycleview)).get(0).findViewById(R.id.selector).performClick();
        shadowOf(videos).clickMenuItem(R.id.confirm);
        idle();
        assertEquals("选择视频太大！", lastToast());
        assertFalse(videos.isFinishing());
    }

    @Test
    public void theInteractionTabShowsItsPage() {
        Activity main = login(MEMBER, PASSWORD);
        click(main, R.id.connectTab);
        List<String> texts = visibleTexts(main);
        assertTrue(texts.toString(), texts.contains("互动") && texts.contains("暂无数据"));
    }

    @Test
    public void aSuggestionIsPublishedLikedAndDeleted() {
        login(MEMBER, PASSWORD);
        // opened as its home menu "意见建议" opens it (ColumnsManger)
        ActivityController<SuggestionActivity_> controller = Robolectric.buildActivity(SuggestionActivity_.class,
                new Intent().putExtra("_title", "意见建议")).setup();
        Activity centre = controller.get();
        View list = centre.findViewById(R.id.xrecycleview);
        // The list is awaited at two rows before the screen's summary text is checked.
        waitUntil(() -> items(list).size() == 2);
        assertTrue(visibleTexts(centre).contains("已向组织发布 1条意见"));

        click(centre, R.id.publishWish);
        Activity add = next(centre);
        type(add, R.id.title, "建议开设线上党课答疑");
        type(add, R.id.content, "每月安排一次线上答疑。");
        click(add, R.id.submit);
        waitUntil(add::isFinishing);
        assertEquals("发布成功", lastToast());

        // Pausing and resuming makes the centre load its list again. It now has three rows, with
        // the new suggestion first.
        controller.pause().resume();
        waitUntil(() -> items(list).size() == 3);
        View row = items(list).get(0);
        assertEquals("建议开设线上党课答疑", text(row, R.id.info));
        assertEquals("0", text(row, R.id.love_count));
        // Tapping love_count sends the like. The shown count rises from 0 to 1, and the stored
        // likeUserIds holds a single id.
        row.findViewById(R.id.love_count).performClick();
        waitUntil(() -> "1".equals(text(items(list).get(0), R.id.love_count)));
        JsonObject stored = server.store().table("suggestions").findOne("theme", "建议开设线上党课答疑");
        assertEquals("[1]", stored.get("likeUserIds").toString());

        // claimWish opens the user's own list. Deleting its first row needs the dialog's positive
        // button; afterwards the list drops to one row and the store no longer has the suggestion.
        click(centre, R.id.claimWish);
        Activity mine = next(centre);
        View myList = mine.findViewById(R.id.xrecycleview);
        waitUntil(() -> items(myList).size() == 2);
        items(myList).get(0).findViewById(R.id.del).performClick();
        idle();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> "删除成功！".equals(lastToast()));
        waitUntil(() -> items(myList).size() == 1);
        assertEquals(null, server.store().table("suggestions").findOne("theme", "建议开设线上党课答疑"));
    }

    @Test
    public void aSuggestionWithoutATitleIsRefused() {
        login(MEMBER, PASSWORD);
        Activity add = Robolectric.buildActivity(AddSuggetionActivity_.class).setup().get();
        // A title of spaces only counts as missing: the toast appears, the form stays open and no
        // addSuggest request is sent.
        type(add, R.id.title, "   ");
        type(add, R.id.content, "没有主题的意见");
        click(add, R.id.submit);
        assertEquals("请输入主题!", lastToast());
        assertFalse(add.isFinishing());
        assertEquals(0, server.requestCount("mobile/suggest/addSuggest"));
    }

    // ---- helpers ----

    /** The forum's new-post form, once the forum has loaded its sections. */
    private static Activity newPost(Activity forum) {
        // The form is opened only after the forum has loaded its first rows.
        waitUntil(() -> !items(forum.findViewById(R.id.xrecycleview)).isEmpty());
        shadowOf(forum).clickMenuItem(R.id.add_forum);
        Activity form = next(forum);
        assertTrue(form instanceof AddForumActivity_);
        return form;
    }

    /** Taps a form's add tile and chooses a video; returns the video picker. */
    private static Activity pickVideo(Activity form) {
        List<View> tiles = items(form.findViewById(R.id.photo_recy));
        // The add tile is the last tile. Tapping it opens a chooser dialog, where item 2 picks
        // videos.
        tiles.get(tiles.size() - 1).performClick();
        idle();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        idle();
        // peek leaves the recorded request queued. Its intent is used to build the picker by hand.
        ShadowActivity.IntentForResult request = shadowOf(form).peekNextStartedActivityForResult();
        Activity videos = Robolectric.buildActivity(VideoSelectActivity_.class, request.intent).setup().get();
        idle();
        return videos;
    }

    /** The forum, opened as its home menu "论坛" opens it (ColumnsManger): the menu name as "_title". */
    private Activity openForum(Activity main) {
        // The intent carries the menu name as "_title", as the home menu does.
        Intent intent = new Intent(main, ForumActivity_.class).putExtra("_title", "论坛");
        Activity forum = Robolectric.buildActivity(ForumActivity_.class, intent).setup().get();
        idle();
        return forum;
    }

    /** Taps a form's add tile and chooses the device's pictures; returns the folder screen. */
    private static Activity pickFromTheDevice(Activity form) {
        List<View> tiles = items(form.findViewById(R.id.photo_recy));
        tiles.get(tiles.size() - 1).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // Item 0 of the chooser dialog picks from the device's pictures.
        shadowOf(dialog).clickOnItem(0);
        idle();
        ShadowActivity.IntentForResult request = shadowOf(form).peekNextStartedActivityForResult();
        // The test fails here if choosing the item started no activity for a result.
        assertNotNull(request);
        Activity folders = Robolectric.buildActivity(PhotoFolderSelectActivity_.class, request.intent).setup().get();
        idle();
        return folders;
    }

    /** A 16×16 PNG of one colour, as a camera picture stands in. */
    private static byte[] png(int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        // Raw image data: each of the 16 rows starts with a filter byte of 0, meaning no filtering
        // in the PNG format, followed by 16 pixels of three bytes each.
        for (int y = 0; y < 16; y++) {
            raw.write(0);
            for (int x = 0; x < 16; x++) {
                // write(int) keeps only the low 8 bits, so the three writes give red, green and
                // blue; for example 0x2E7D32 gives 0x2E, 0x7D and 0x32.
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        // DeflaterOutputStream writes the zlib format that PNG image data uses. Closing it in
        // try-with-resources finishes the stream before z is read.
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw.toByteArray());
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        // The PNG signature comes first, followed by the header, image data and end chunks in that
        // order.
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes("ISO-8859-1");
        // Each chunk is its big-endian length, its four-letter type, its data, and a CRC-32 over
        // the type and data only. Empty data, as for IEND, gives length 0.
        out.writeInt(data.length);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        // The cast keeps the low 32 bits of the CRC, which writeInt writes big-endian.
        out.writeInt((int) crc.getValue());
    }
}
