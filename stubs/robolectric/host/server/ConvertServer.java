/*
 * Stands in for the document conversion service that the app's convert chain talks to
 * (app.convert.state PreUploadState ... DownloadState, through ServerAddressProvider's
 * DocConvertUrlProvider): a small working replacement on this machine, at the address of the system
 * property "convert.host" (by default http://localhost:8086). It answers the calls that the client
 * makes, in the envelope {code, msg, data} that it reads:
 *   GET  /v1/file/preUpload (md5, name, size, type): 200 with a job id, or 201 with the job and file
 *        ids when the file is known;
 *   POST /v1/file/upload (multipart "file" and "jobid"): the file id;
 *   POST /v1/job/commitJob (fileid, method, password, isscanfile): the job id of the conversion;
 *   GET  /v1/job/queryJob (jobid): progress in percent, and at 100 resp.files [{id, md5, size, type}];
 *   GET  /v1/file/download (fileid, jobid): a URL of this server that serves the result.
 * The conversions are done for real with Apache PDFBox and Apache POI: pdf2word (docx with each
 * page's text), pdf2excel (xlsx, a sheet per page with its text lines in rows), pdf2presentation
 * (pptx, a slide per page picture), pdf2pic (jpg pages), docx2pdf, xlsx2pdf (their text into PDF
 * pages), pptx2pdf (slide pictures) and pic2pdf (the picture as a page). A wrong password answers
 * 501 and an unreadable file 502, the codes that the client maps (ConvertErrorCodes).
 */
package host.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.poi.sl.usermodel.PictureData;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.apache.poi.xslf.usermodel.XSLFPictureData;
import org.apache.poi.xslf.usermodel.XSLFSlide;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.BreakType;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public final class ConvertServer {
    private static HttpServer server;
    private static File dir;
    /** Stored files (uploads and results) by file id, and the uploads' ids by the md5 the client gave. */
    private static final Map<String, Stored> files = new ConcurrentHashMap<>();
    private static final Map<String, String> byMd5 = new ConcurrentHashMap<>();
    private static final Map<String, Job> jobs = new ConcurrentHashMap<>();
    private static final ExecutorService workers = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "convert-server-job");
        t.setDaemon(true);
        return t;
    });

    private ConvertServer() {
    }

    private static final class Stored {
        File file;
        String md5;
        String type;
    }

    private static final class Job {
        final String id = UUID.randomUUID().toString().replace("-", "");
        String md5;
        String type;
        volatile int progress;
        volatile int code = 200;
        volatile String msg = "ok";
        final List<String> results = new ArrayList<>();
    }

    /** A failure the client maps by its code (501 wrong password, 502 unreadable file). */
    private static final class Failure extends Exception {
        final int code;

        Failure(int code, String msg, Throwable cause) {
            super(msg, cause);
            this.code = code;
        }
    }

    /** Starts the server at convert.host's port on this machine, once (on a free port, which convert.host then names, when that one is held). */
    public static synchronized void start() throws IOException {
        if (server != null) return;
        URI host = URI.create(System.getProperty("convert.host", "http://localhost:8086"));
        int port = host.getPort() < 0 ? 80 : host.getPort();
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(host.getHost()), port), 0);
        } catch (BindException e) {
            // Another program holds the port: a free one, and convert.host points at it.
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(host.getHost()), 0), 0);
            System.setProperty("convert.host", host.getScheme() + "://" + host.getHost() + ":" + server.getAddress().getPort());
        }
        dir = Files.createTempDirectory("convert-server").toFile();
        server.createContext("/", ConvertServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "convert-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            if (path.endsWith("/file/preUpload")) {
                reply(ex, preUpload(query));
            } else if (path.endsWith("/file/upload")) {
                reply(ex, upload(ex));
            } else if (path.endsWith("/job/commitJob")) {
                reply(ex, commit(parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8))));
            } else if (path.endsWith("/job/queryJob")) {
                reply(ex, query(query.get("jobid")));
            } else if (path.endsWith("/file/download")) {
                reply(ex, download(ex, query.get("jobid")));
            } else if (path.contains("/file/get/")) {
                serve(ex, path.substring(path.lastIndexOf('/') + 1));
            } else {
                ex.sendResponseHeaders(404, -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(ex, envelope(500, String.valueOf(e), null));
        } finally {
            ex.close();
        }
    }

    private static Map<String, Object> preUpload(Map<String, String> q) {
        String md5 = q.get("md5");
        if (isEmpty(md5) || isEmpty(q.get("name"))) return envelope(400, "md5 and name are needed", null);
        Job job = new Job();
        job.md5 = md5;
        job.type = q.get("type");
        jobs.put(job.id, job);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", job.id);
        data.put("expire", System.currentTimeMillis() / 1000 + 24 * 3600);
        String known = byMd5.get(md5);
        if (known != null && files.get(known).file.exists()) {
            data.put("fileid", known);
            return envelope(201, "file exists", data);
        }
        data.put("nextsize", parseLong(q.get("size")));
        return envelope(200, "ok", data);
    }

    private static Map<String, Object> upload(HttpExchange ex) throws Exception {
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) return envelope(400, "multipart form expected", null);
        Map<String, byte[]> parts = new LinkedHashMap<>();
        Map<String, String> names = new LinkedHashMap<>();
        parseMultipart(readAll(ex.getRequestBody()), contentType.substring(b + 9).replace("\"", ""), parts, names);
        byte[] content = parts.get("file");
        Job job = jobs.get(parts.containsKey("jobid") ? new String(parts.get("jobid"), StandardCharsets.UTF_8) : "");
        if (content == null) return envelope(400, "file is needed", null);
        if (job == null) return envelope(404, "job unknown or expired", null);
        String type = !isEmpty(job.type) ? job.type : extension(names.get("file"));
        String fileId = store(content, type);
        byMd5.put(job.md5, fileId);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("fileid", fileId);
        data.put("expire", System.currentTimeMillis() / 1000 + 24 * 3600);
        return envelope(200, "ok", data);
    }

    private static Map<String, Object> commit(Map<String, String> form) {
        Stored src = files.get(String.valueOf(form.get("fileid")));
        String method = form.get("method");
        if (src == null) return envelope(404, "file unknown or expired", null);
        if (!isMethod(method)) return envelope(400, "unknown method " + method, null);
        Job job = new Job();
        jobs.put(job.id, job);
        String password = form.get("password");
        workers.execute(() -> {
            try {
                List<byte[]> out = convert(method, src.file, password, job);
                String type = target(method);
                for (byte[] bytes : out) job.results.add(store(bytes, type));
                job.progress = 100;
            } catch (Failure e) {
                job.code = e.code;
                job.msg = e.getMessage();
            } catch (Throwable e) {
                e.printStackTrace();
                job.code = 502;
                job.msg = "conversion failed: " + e;
            }
        });
        return envelope(200, "ok", job.id);
    }

    private static Map<String, Object> query(String jobId) {
        Job job = jobId == null ? null : jobs.get(jobId);
        if (job == null) return envelope(404, "job unknown or expired", null);
        if (job.code != 200) return envelope(job.code, job.msg, null);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("id", job.id);
        data.put("progress", job.progress);
        if (job.progress == 100) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String id : job.results) {
                Stored s = files.get(id);
                Map<String, Object> f = new LinkedHashMap<>();
                f.put("id", id);
                f.put("md5", s.md5);
                f.put("size", s.file.length());
                f.put("type", s.type);
                list.add(f);
            }
            Map<String, Object> resp = new LinkedHashMap<>();
            resp.put("files", list);
            data.put("resp", resp);
        }
        return envelope(200, "ok", data);
    }

    private static Map<String, Object> download(HttpExchange ex, String jobId) {
        Job job = jobId == null ? null : jobs.get(jobId);
        if (job == null || job.results.isEmpty()) return envelope(404, "no result for job " + jobId, null);
        String id = job.results.get(0);
        String url = "http://" + ex.getRequestHeaders().getFirst("Host") + "/v1/file/get/" + id;
        return envelope(200, "ok", url);
    }

    private static void serve(HttpExchange ex, String id) throws IOException {
        Stored s = files.get(id);
        if (s == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        ex.getResponseHeaders().set("Content-Type", mime(s.type));
        ex.sendResponseHeaders(200, s.file.length());
        try (OutputStream out = ex.getResponseBody()) {
            Files.copy(s.file.toPath(), out);
        }
    }

    // ---- conversions ----

    private static boolean isMethod(String method) {
        return method != null && !target(method).isEmpty();
    }

    private static String target(String method) {
        switch (method) {
            case "pdf2word": return "docx";
            case "pdf2excel": return "xlsx";
            case "pdf2presentation": return "pptx";
            case "pdf2pic": return "jpg";
            case "docx2pdf": case "xlsx2pdf": case "pptx2pdf": case "pic2pdf": return "pdf";
            default: return "";
        }
    }

    private static List<byte[]> convert(String method, File src, String password, Job job) throws Exception {
        List<byte[]> out = new ArrayList<>();
        job.progress = 10;
        if (method.startsWith("pdf2")) {
            try (PDDocument pdf = openPdf(src, password)) {
                switch (method) {
                    case "pdf2word": out.add(toWord(pdf)); break;
                    case "pdf2excel": out.add(toExcel(pdf)); break;
                    case "pdf2presentation": out.add(toSlides(pdf)); break;
                    default: out.addAll(toPictures(pdf)); break;
                }
            }
            return out;
        }
        try {
            switch (method) {
                case "docx2pdf": out.add(textPdf(wordLines(src))); break;
                case "xlsx2pdf": out.add(textPdf(sheetLines(src))); break;
                case "pptx2pdf": out.add(slidesPdf(src)); break;
                default: out.add(picturePdf(src)); break;
            }
        } catch (IOException | RuntimeException e) {
            throw new Failure(502, "file is damaged or not readable", e);
        }
        return out;
    }

    private static PDDocument openPdf(File src, String password) throws Failure {
        try {
            return PDDocument.load(src, password == null ? "" : password);
        } catch (InvalidPasswordException e) {
            throw new Failure(501, "wrong password", e);
        } catch (IOException e) {
            throw new Failure(502, "file is damaged or not readable", e);
        }
    }

    private static List<String> pageLines(PDDocument pdf, int page) throws IOException {
        PDFTextStripper stripper = new PDFTextStripper();
        stripper.setStartPage(page);
        stripper.setEndPage(page);
        List<String> lines = new ArrayList<>();
        for (String line : stripper.getText(pdf).split("\\r?\\n")) {
            if (!line.trim().isEmpty()) lines.add(line);
        }
        return lines;
    }

    private static byte[] toWord(PDDocument pdf) throws IOException {
        try (XWPFDocument doc = new XWPFDocument()) {
            int n = pdf.getNumberOfPages();
            for (int p = 1; p <= n; p++) {
                for (String line : pageLines(pdf, p)) doc.createParagraph().createRun().setText(line);
                if (p < n) doc.createParagraph().createRun().addBreak(BreakType.PAGE);
            }
            return bytes(doc::write);
        }
    }

    private static byte[] toExcel(PDDocument pdf) throws IOException {
        try (XSSFWorkbook book = new XSSFWorkbook()) {
            for (int p = 1; p <= pdf.getNumberOfPages(); p++) {
                XSSFSheet sheet = book.createSheet("Page " + p);
                int r = 0;
                for (String line : pageLines(pdf, p)) sheet.createRow(r++).createCell(0).setCellValue(line);
                sheet.setColumnWidth(0, 100 * 256);
            }
            return bytes(book::write);
        }
    }

    private static byte[] toSlides(PDDocument pdf) throws IOException {
        try (XMLSlideShow show = new XMLSlideShow()) {
            PDRectangle first = pdf.getPage(0).getMediaBox();
            show.setPageSize(new Dimension((int) first.getWidth(), (int) first.getHeight()));
            PDFRenderer renderer = new PDFRenderer(pdf);
            for (int i = 0; i < pdf.getNumberOfPages(); i++) {
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(renderer.renderImageWithDPI(i, 110, ImageType.RGB), "png", png);
                XSLFPictureData picture = show.addPicture(png.toByteArray(), PictureData.PictureType.PNG);
                XSLFSlide slide = show.createSlide();
                slide.createPicture(picture).setAnchor(new Rectangle2D.Double(0, 0, first.getWidth(), first.getHeight()));
            }
            return bytes(show::write);
        }
    }

    private static List<byte[]> toPictures(PDDocument pdf) throws IOException {
        List<byte[]> out = new ArrayList<>();
        PDFRenderer renderer = new PDFRenderer(pdf);
        for (int i = 0; i < pdf.getNumberOfPages(); i++) {
            BufferedImage image = renderer.renderImageWithDPI(i, 150, ImageType.RGB);
            out.add(bytes(o -> ImageIO.write(image, "jpg", o)));
        }
        return out;
    }

    private static List<String> wordLines(File src) throws IOException {
        List<String> lines = new ArrayList<>();
        try (InputStream in = Files.newInputStream(src.toPath()); XWPFDocument doc = new XWPFDocument(in)) {
            for (XWPFParagraph p : doc.getParagraphs()) lines.add(p.getText());
        }
        return lines;
    }

    private static List<String> sheetLines(File src) throws IOException {
        List<String> lines = new ArrayList<>();
        DataFormatter formatter = new DataFormatter();
        try (InputStream in = Files.newInputStream(src.toPath()); XSSFWorkbook book = new XSSFWorkbook(in)) {
            for (Sheet sheet : book) {
                for (Row row : sheet) {
                    StringBuilder line = new StringBuilder();
                    for (Cell cell : row) line.append(line.length() > 0 ? "    " : "").append(formatter.formatCellValue(cell));
                    lines.add(line.toString());
                }
                lines.add("");
            }
        }
        return lines;
    }

    /** Lines of text on Letter pages, 12 pt, in a font of this machine (DejaVu Sans) or Helvetica. */
    private static byte[] textPdf(List<String> lines) throws IOException {
        try (PDDocument doc = new PDDocument()) {
            File ttf = new File("/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf");
            PDFont font = ttf.exists() ? PDType0Font.load(doc, ttf) : PDType1Font.HELVETICA;
            float top = PDRectangle.LETTER.getHeight() - 72, leading = 16, y = 0;
            PDPageContentStream cs = null;
            for (String line : lines.isEmpty() ? List.of("") : lines) {
                if (cs == null || y < 72) {
                    if (cs != null) cs.close();
                    PDPage page = new PDPage(PDRectangle.LETTER);
                    doc.addPage(page);
                    cs = new PDPageContentStream(doc, page);
                    y = top;
                }
                cs.beginText();
                cs.setFont(font, 12);
                cs.newLineAtOffset(72, y);
                cs.showText(printable(font, line));
                cs.endText();
                y -= leading;
            }
            cs.close();
            return bytes(doc::save);
        }
    }

    private static String printable(PDFont font, String text) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            String c = String.valueOf(text.charAt(i));
            try {
                font.encode(c);
                out.append(c);
            } catch (IOException | IllegalArgumentException e) {
                out.append('?');
            }
        }
        return out.toString();
    }

    private static byte[] slidesPdf(File src) throws IOException {
        try (InputStream in = Files.newInputStream(src.toPath()); XMLSlideShow show = new XMLSlideShow(in);
             PDDocument doc = new PDDocument()) {
            Dimension size = show.getPageSize();
            for (XSLFSlide slide : show.getSlides()) {
                BufferedImage image = new BufferedImage(size.width * 2, size.height * 2, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image.createGraphics();
                g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g.setPaint(java.awt.Color.WHITE);
                g.fillRect(0, 0, image.getWidth(), image.getHeight());
                g.scale(2, 2);
                slide.draw(g);
                g.dispose();
                addPicturePage(doc, image, size.width, size.height);
            }
            return bytes(doc::save);
        }
    }

    private static byte[] picturePdf(File src) throws IOException {
        BufferedImage image = ImageIO.read(src);
        if (image == null) throw new IOException("not a picture");
        try (PDDocument doc = new PDDocument()) {
            addPicturePage(doc, image, image.getWidth() * 72f / 96, image.getHeight() * 72f / 96);
            return bytes(doc::save);
        }
    }

    private static void addPicturePage(PDDocument doc, BufferedImage image, float width, float height) throws IOException {
        PDPage page = new PDPage(new PDRectangle(width, height));
        doc.addPage(page);
        try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
            cs.drawImage(LosslessFactory.createFromImage(doc, image), 0, 0, width, height);
        }
    }

    // ---- plumbing ----

    private interface Writer {
        void write(OutputStream out) throws IOException;
    }

    private static byte[] bytes(Writer writer) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writer.write(out);
        return out.toByteArray();
    }

    private static String store(byte[] content, String type) throws Exception {
        Stored s = new Stored();
        String id = UUID.randomUUID().toString().replace("-", "");
        s.file = new File(dir, id + (isEmpty(type) ? "" : "." + type));
        Files.write(s.file.toPath(), content);
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(content)) md5.append(String.format("%02x", b));
        s.md5 = md5.toString();
        s.type = type;
        files.put(id, s);
        return id;
    }

    private static Map<String, Object> envelope(int code, String msg, Object data) {
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("code", code);
        env.put("msg", msg);
        env.put("data", data);
        return env;
    }

    private static void reply(HttpExchange ex, Map<String, Object> body) throws IOException {
        byte[] json = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, json.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(json);
        }
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    /** Splits a multipart/form-data body into its parts' contents by name, and their file names. */
    private static void parseMultipart(byte[] body, String boundary, Map<String, byte[]> parts, Map<String, String> fileNames) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headersEnd);
            if (headersEnd < 0 || next < 0) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            String name = attribute(headers, "name");
            if (name != null) {
                byte[] content = new byte[next - headersEnd - 4];
                System.arraycopy(body, headersEnd + 4, content, 0, content.length);
                parts.put(name, content);
                String fileName = attribute(headers, "filename");
                if (fileName != null) fileNames.put(name, fileName);
            }
            pos = next + 2;
        }
    }

    private static String attribute(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) i = headers.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int from = i + key.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        if (from < 0) return -1;
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }

    private static String extension(String name) {
        return name == null || name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.') + 1);
    }

    private static String mime(String type) {
        switch (type == null ? "" : type) {
            case "docx": return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
            case "xlsx": return "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
            case "pptx": return "application/vnd.openxmlformats-officedocument.presentationml.presentation";
            case "jpg": return "image/jpeg";
            case "pdf": return "application/pdf";
            default: return "application/octet-stream";
        }
    }

    private static long parseLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
