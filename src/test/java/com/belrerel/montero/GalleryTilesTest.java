/*
 * Opens the gallery screen, taps a grid tile and follows the activity it starts. The first three
 * tiles play bundled videos in a player that closes on its button. Tile 3 opens an image dialog
 * whose download button saves the served file into the public Pictures folder and toasts the
 * outcome.
 */
package com.belrerel.montero;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;
import android.widget.VideoView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

public class GalleryTilesTest extends ShowroomTest {

    /** Opens the gallery and taps the tile at that position, as the grid builds it. */
    private static Activity tapTile(int position) {
        MonteroContentActivity gallery = launch(MonteroContentActivity.class, new Intent().putExtra("fragmentName", "GALLERY"));
        GridView grid = gallery.findViewById(R.id.image_gallery);
        // A fresh view from the adapter, with nothing to recycle, carries the click listener the
        // adapter sets for that position.
        grid.getAdapter().getView(position, null, grid).performClick();
        return follow(gallery);
    }

    @Test
    public void videoTilesPlayTheirBundledVideo() {
        // Indexed by tile: tile 0 plays caytanolanb, tile 1 caytanolan and tile 2 caytanolanred.
        int[] videos = { R.raw.caytanolanb, R.raw.caytanolan, R.raw.caytanolanred };
        for (int tile = 0; tile < 3; tile++) {
            Activity player = tapTile(tile);
            VideoView video = player.findViewById(R.id.video_player);
            // The URI ends in the raw resource's integer id, not its name.
            assertEquals("android.resource://com.belrerel.montero/" + videos[tile], shadowOf(video).getVideoURIString());
            assertTrue(video.isPlaying());
            player.findViewById(R.id.close_player).performClick();
            assertTrue(player.isFinishing());
        }
    }

    @Test
    public void imageTileDownloadsTheServersFileToPictures() throws Exception {
        Activity image = tapTile(3);
        assertTrue(image instanceof GalleryDialogActivity);
        image.findViewById(R.id.download_image_item).performClick();
        // Lets the download's result reach the main thread before the file and the toast are
        // checked.
        idle();
        // The saved file keeps the server file's name, road.png.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "road.png");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/images/pages/gallery/road.png")),
                Files.readAllBytes(saved.toPath()));
        assertEquals("Image successfully downloaded!", ShadowToast.getTextOfLatestToast());
        assertTrue(server.requests().contains("GET /images/pages/gallery/road.png"));
    }

    @Test
    public void downloadOfAMissingFileSaysItFailed() throws Exception {
        // Removes road.png from the served copy, so the download request fails.
        serve("images/pages/gallery/road.png", null);
        tapTile(3).findViewById(R.id.download_image_item).performClick();
        idle();
        assertEquals("An error occurred while trying to download the image", ShadowToast.getTextOfLatestToast());
    }
}
