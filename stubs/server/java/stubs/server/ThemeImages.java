package stubs.server;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The themed designs' images that ThemeConfigService downloads (PromoSdk.fetchImage), at the URLs
 * the theme config (document "theme-config") names. Each image is kept by the server: a
 * small PNG of one colour.
 */
final class ThemeImages {

    private ThemeImages() {
    }

    static void register(StubServer server) {
        Map<String, byte[]> images = new HashMap<>();
        String[][] urls = {
                {"https://cards.example/sp/inc/output/app/img/panda_background.png", "#FFE0B2"},
                {"https://cards.example/sp/inc/output/app/img/panda.png", "#3E2723"},
        };
        for (String[] url : urls) {
            images.put(url[0], png(Color.decode(url[1])));
            server.route("GET", (exchange, body) -> new StubServer.Reply(200, "image/png", images.get(url[0])), url[0]);
        }
    }

    private static byte[] png(Color colour) {
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                image.setRGB(x, y, colour.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
