/*
 * Part of the stand-in guide server (see GuideServer): the SEPG picture store. Attachments of
 * shares, recommendations and comments are uploaded under the resource id the post's reply named
 * (tv_resources/uploadResource, or the older tv_contact/uploadResource) and downloaded again
 * (tv_resources/downloadResource, tv_contact/resource), scaled when w and h are asked for.
 */
package guideserver;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

final class SepgResourceRoutes {

    private SepgResourceRoutes() {
    }

    static void register() {
        GuideServer.route("/tv_resources/uploadResource", ex -> upload(ex, ex.param("resourceId")));
        GuideServer.route("/tv_resources/downloadResource", ex -> download(ex, ex.param("resourceId")));
    }

    /** Only a resource id some post handed out may be filled, and only with a body. */
    static void upload(Exchange ex, String resourceId) throws IOException {
        if (resourceId == null || resourceId.isEmpty()) {
            ex.xml(SepgXml.error(400, "resource id missing"));
            return;
        }
        SepgStore.Attach attach = SepgStore.get().attachOf(resourceId);
        if (attach == null) {
            ex.xml(SepgXml.error(404, "no post waits for resource " + resourceId));
            return;
        }
        byte[] body = ex.body();
        if (body.length == 0) {
            ex.xml(SepgXml.error(400, "empty upload"));
            return;
        }
        String type = ex.header("Content-Type");
        if (type == null || type.startsWith("multipart/") || type.startsWith("application/octet")) {
            type = contentTypeOf(ex.param("resourceType", attach.format));
        }
        SepgStore.get().putResource(resourceId, body, type);
        synchronized (SepgStore.get()) {
            attach.size = body.length;
        }
        ex.xml(SepgXml.result(200, "", SepgXml.values("resource_id", resourceId, "size", body.length)));
    }

    static void download(Exchange ex, String resourceId) throws IOException {
        SepgStore.Resource r = resourceId == null ? null : SepgStore.get().resource(resourceId);
        if (r == null) {
            ex.reply(404, "text/plain", "no resource " + resourceId);
            return;
        }
        byte[] data = r.data;
        boolean image = r.contentType.startsWith("image/");
        int w = ex.intParam("w", 0);
        int h = ex.intParam("h", 0);
        if ("true".equals(ex.param("thumb")) && w <= 0) {
            w = 160;
            h = 160;
        }
        String type = r.contentType;
        if (image && w > 0 && h > 0) {
            byte[] scaled = scale(data, w, h, "s".equals(ex.param("m")));
            if (scaled != data) {
                data = scaled;
                type = "image/png";
            }
        }
        if (image) {
            ex.setHeader("FileType", "image");
        }
        ex.reply(200, type, data);
    }

    /** Fits the picture into w x h (m=s), or fills it and cuts the rest (m=c); PNG out. */
    static byte[] scale(byte[] data, int w, int h, boolean fit) {
        try {
            BufferedImage src = ImageIO.read(new ByteArrayInputStream(data));
            if (src == null) {
                return data;
            }
            double sx = w / (double) src.getWidth();
            double sy = h / (double) src.getHeight();
            double s = fit ? Math.min(sx, sy) : Math.max(sx, sy);
            int dw = Math.max(1, (int) Math.round(src.getWidth() * s));
            int dh = Math.max(1, (int) Math.round(src.getHeight() * s));
            int outW = fit ? dw : w;
            int outH = fit ? dh : h;
            BufferedImage out = new BufferedImage(outW, outH, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = out.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(src, (outW - dw) / 2, (outH - dh) / 2, dw, dh, null);
            g.dispose();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ImageIO.write(out, "png", bytes);
            return bytes.toByteArray();
        } catch (IOException | RuntimeException e) {
            return data;
        }
    }

    static String contentTypeOf(String format) {
        String f = format == null ? "" : format.toLowerCase();
        switch (f) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
                return "image/png";
            case "gif":
                return "image/gif";
            case "mp4":
                return "video/mp4";
            default:
                return "application/octet-stream";
        }
    }
}
