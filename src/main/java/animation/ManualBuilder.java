/*
 * Builds a Manual for one vehicle from the XML files in a VIN folder, and converts that folder's
 * source pages into HTML output files. buildManual creates the Manual from the metadata and, when
 * a year is present, runs a fixed chain of parsers. Each parser reads a file located through
 * ManualFiles and writes into the shared manual field. convertHtmlFiles passes that same field to
 * the section HTML handler, so buildManual has to run first. Both methods call the cancellation
 * handler between steps and report progress after them.
 */
package animation;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import timber.log.Timber;
import anim.AnimationIndexParser;

import anim.AnimationParser;



import android.content.Context;

import app.brand.ManualFiles;

import app.support.ActivityUtils;

import app.support.AppEnvironment;

import app.support.BrandStrings;

import app.support.ReparseChecker;

import com.sysalio.driversguidecore.model.data.Manual;

import com.sysalio.driversguidecore.model.data.ManualLink;

import com.sysalio.driversguidecore.model.data.ManualMetadata;

import com.sysalio.driversguidecore.ui.ContentsItemType;

import document.ContextMapParser;

import document.MainDocumentParser;

import faq.FaqParser;

import graphics.GfxIndexParser;

import graphics.GraphicsParser;

import html.export.HtmlContentHandler;

import html.export.ImageHtmlHandler;

import html.export.SectionHtmlHandler;

import linktargets.LinkTargetsParser;

import quicklinks.QuickLinksParser;

import toc.TableOfContentsParser;

import tpo.TpoParser;

import xml.IdCounter;

import xml.XmlReaderFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.joda.time.DateTime;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Each instance is bound at construction to one VIN, folder and metadata set; only the manual
 * field changes afterwards.
 */
public final class ManualBuilder {
    public static final Companion Companion = new Companion();

    private final Context appContext;
    private final String vin;
    private final File vinFolder;
    private final ManualMetadata metadata;
    /**
     * Invoked with no arguments before the major steps. Its return value is ignored, so any stop
     * has to come from the call itself, such as a thrown exception.
     */
    private final Function0 cancellationCheckHandler;
    /**
     * Called with previousProgress and an increment. buildManual passes 0.1 per step;
     * convertHtmlFiles passes one over the file count for each file.
     */
    private final Function2 progressUpdateHandler;
    /**
     * Null until buildManual assigns it. Every parse helper, and the section handlers in
     * convertHtmlFiles, read and fill this instance.
     */
    private Manual manual;

    public ManualBuilder(Context appContext, String vin, File vinFolder, ManualMetadata metadata, Function0 cancellationCheckHandler, Function2 progressUpdateHandler) {
        this.appContext = appContext;
        this.vin = vin;
        this.vinFolder = vinFolder;
        this.metadata = metadata;
        this.cancellationCheckHandler = cancellationCheckHandler;
        this.progressUpdateHandler = progressUpdateHandler;
    }

    /**
     * In production, only the contents item is enabled and no link is added. Otherwise the method
     * adds a link titled with a string resource that points at the optional brand text. If that
     * text is empty, it returns before enabling the item, so the item stays off.
     */
    private final void addAdditionalVideos() {
        if (AppEnvironment.companion.isProduction()) {
            this.manual.enableContentsItem(ContentsItemType.ADDITIONAL_VIDEOS);
            return;
        }
        String string = this.appContext.getString(2131886116);
        String additionalVideosUrlOrDefaults = BrandStrings.getOptionalBrandText$default(this.appContext, null, null, 6, null);
        if (additionalVideosUrlOrDefaults.length() == 0) {
            return;
        }
        this.manual.enableContentsItem(ContentsItemType.ADDITIONAL_VIDEOS);
        ManualLink manualLink = new ManualLink();
        manualLink.setManual(this.manual);
        manualLink.setTitle(string);
        manualLink.setUrl(additionalVideosUrlOrDefaults);
        this.manual.addLink(manualLink);
    }

    /**
     * Reads the list of animation file references from the index named by the "anim" entry and
     * hands it to parseReferencedFiles. With no such entry, nothing is parsed.
     */
    private final void parseAnimations(File file, XmlReaderFactory xmlReaderFactory) throws IOException, ParserConfigurationException, SAXException {
        AnimationIndexParser animationIndexParser = new AnimationIndexParser(xmlReaderFactory);
        String fileName = this.manual.getFileName("anim");
        if (fileName != null) {
            parseReferencedFiles(file, animationIndexParser.readReferences(ManualFiles.INSTANCE.openFile(file, fileName)), xmlReaderFactory);
        }
    }

    /**
     * Parses each referenced animation file into the manual in list order, reusing one
     * AnimationParser; an empty list does nothing.
     */
    private final void parseReferencedFiles(File file, List<String> list, XmlReaderFactory xmlReaderFactory) throws IOException, ParserConfigurationException, SAXException {
        AnimationParser animationParser = new AnimationParser(xmlReaderFactory);
        for (String str : list) {
            // The file name is the part of the reference before any "#" fragment
            String[] strArr = (String[]) StringsKt.split(str, new String[]{"#"}, false, 0).toArray(new String[0]);
            // For example, "door.xml#step2" opens "door.xml"; a reference with no "#" is used
            // whole.
            String str2 = strArr[0];
            InputStream openFile = ManualFiles.INSTANCE.openFile(file, str2);
            animationParser.parse(openFile, this.manual);
        }
    }

    /**
     * Parses the main document into the manual. buildManual runs this first, before any step that
     * looks up file names on the manual.
     */
    private final void parseMainDocument(File file, XmlReaderFactory xmlReaderFactory) throws IOException, ParserConfigurationException, SAXException {
        MainDocumentParser mainDocumentParser = new MainDocumentParser(xmlReaderFactory);
        InputStream openMainDocument = ManualFiles.INSTANCE.openMainDocument(file);
        mainDocumentParser.parse(openMainDocument, this.manual);
    }

    /**
     * Parses the context map into the manual. buildManual catches a FileNotFoundException from
     * here and skips the step.
     */
    private final void parseContextMap(File file, XmlReaderFactory xmlReaderFactory) throws IOException, ParserConfigurationException, SAXException {
        ContextMapParser contextMapParser = new ContextMapParser(xmlReaderFactory);
        InputStream openContextMap = ManualFiles.INSTANCE.openContextMap(file);
        contextMapParser.parse(openContextMap, this.manual);
    }

    /**
     * Parses the file named by the "faq" entry, using a FaqParser that shares the builder-wide
     * IdCounter. The final argument 3 is what sets this call apart from parseIwl, which uses the
     * same parser class with 4.
     */
    private final void parseFaq(File file, XmlReaderFactory xmlReaderFactory, IdCounter idCounter) throws IOException, ParserConfigurationException, SAXException {
        FaqParser faqParser = new FaqParser(xmlReaderFactory, idCounter);
        String fileName = this.manual.getFileName("faq");
        if (fileName != null) {
            InputStream openFile = ManualFiles.INSTANCE.openFile(file, fileName);
            faqParser.parse(openFile, this.manual, 3);
        }
    }

    /**
     * Uses getOptionalFileName rather than getFileName; either way, a null name skips the step.
     */
    private final void parseTpo(File file, XmlReaderFactory xmlReaderFactory) throws IOException, ParserConfigurationException, SAXException {
        TpoParser tpoParser = new TpoParser(xmlReaderFactory);
        String optionalFileName = this.manual.getOptionalFileName("tpo");
        if (optionalFileName != null) {
            InputStream openFile = ManualFiles.INSTANCE.openFile(file, optionalFileName);
            tpoParser.parse(openFile, this.manual);
        }
    }

    /**
     * Opens the manual's link targets file directly, with no optional lookup, and parses it into
     * the manual; it is the last parser buildManual runs.
     */
    private final void parseLinkTargets(File file, XmlReaderFactory xmlReaderFactory) throws IOException, ParserConfigurationException, SAXException {
        LinkTargetsParser linkTargetsParser = new LinkTargetsParser(xmlReaderFactory);
        ManualFiles manualFiles = ManualFiles.INSTANCE;
        InputStream openFile = manualFiles.openFile(file, this.manual.getLinkTargetsFile());
        linkTargetsParser.parse(openFile, this.manual);
    }

    /**
     * Same as parseFaq, but for the "iwl" entry and with 4 as the final argument; both draw from
     * the same IdCounter.
     */
    private final void parseIwl(File file, XmlReaderFactory xmlReaderFactory, IdCounter idCounter) throws IOException, ParserConfigurationException, SAXException {
        FaqParser faqParser = new FaqParser(xmlReaderFactory, idCounter);
        String fileName = this.manual.getFileName("iwl");
        if (fileName != null) {
            InputStream openFile = ManualFiles.INSTANCE.openFile(file, fileName);
            faqParser.parse(openFile, this.manual, 4);
        }
    }

    /**
     * Parses the table of contents file reported by the manual, using the shared IdCounter. In
     * buildManual it runs before the AOG, quick links, FAQ and IWL parsers, which use the same
     * counter.
     */
    private final void parseTableOfContents(File file, XmlReaderFactory xmlReaderFactory, IdCounter idCounter) throws IOException, ParserConfigurationException, SAXException {
        TableOfContentsParser tableOfContentsParser = new TableOfContentsParser(xmlReaderFactory, idCounter);
        ManualFiles manualFiles = ManualFiles.INSTANCE;
        InputStream openFile = manualFiles.openFile(file, this.manual.getTableOfContentsFile());
        tableOfContentsParser.parse(openFile, this.manual);
    }

    /**
     * Collects graphics file references from the "gfxindex" file into a fresh list, then parses
     * each one. With no such entry, the list stays empty and nothing is read.
     */
    private final void parseGfxIndex(File file, XmlReaderFactory xmlReaderFactory) throws IOException, ParserConfigurationException, SAXException {
        ArrayList arrayList = new ArrayList();
        GfxIndexParser gfxIndexParser = new GfxIndexParser(xmlReaderFactory);
        String fileName = this.manual.getFileName("gfxindex");
        if (fileName != null) {
            InputStream openFile = ManualFiles.INSTANCE.openFile(file, fileName);
            gfxIndexParser.readGraphics(openFile, arrayList);
            parseGraphicsFiles(file, arrayList, xmlReaderFactory);
        }
    }

    /**
     * Unlike parseReferencedFiles, the graphics parser also receives the full reference, including
     * any "#" fragment; only the part before "#" picks the file to open.
     */
    private final void parseGraphicsFiles(File file, List<String> list, XmlReaderFactory xmlReaderFactory) throws IOException, ParserConfigurationException, SAXException {
        GraphicsParser graphicsParser = new GraphicsParser(xmlReaderFactory);
        for (String str : list) {
            // The file name is the part of the reference before any "#" fragment
            String[] strArr = (String[]) StringsKt.split(str, new String[]{"#"}, false, 0).toArray(new String[0]);
            String str2 = strArr[0];
            InputStream openFile = ManualFiles.INSTANCE.openFile(file, str2);
            graphicsParser.parse(openFile, str, this.manual);
        }
    }

    /**
     * Parses the optional "ql" file with a QuickLinksParser and final argument 2; parseAog uses
     * the same parser class with 1 for the "aog" file.
     */
    private final void parseQuickLinks(File file, XmlReaderFactory xmlReaderFactory, IdCounter idCounter) throws IOException, ParserConfigurationException, SAXException {
        QuickLinksParser quickLinksParser = new QuickLinksParser(xmlReaderFactory, idCounter);
        String optionalFileName = this.manual.getOptionalFileName("ql");
        if (optionalFileName != null) {
            InputStream openFile = ManualFiles.INSTANCE.openFile(file, optionalFileName);
            quickLinksParser.parse(openFile, this.manual, 2);
        }
    }

    /**
     * Parses the optional "aog" file; it shares the parser class and the IdCounter with
     * parseQuickLinks.
     */
    private final void parseAog(File file, XmlReaderFactory xmlReaderFactory, IdCounter idCounter) throws IOException, ParserConfigurationException, SAXException {
        QuickLinksParser quickLinksParser = new QuickLinksParser(xmlReaderFactory, idCounter);
        String optionalFileName = this.manual.getOptionalFileName("aog");
        if (optionalFileName != null) {
            InputStream openFile = ManualFiles.INSTANCE.openFile(file, optionalFileName);
            quickLinksParser.parse(openFile, this.manual, 1);
        }
    }

    /**
     * Converts every file in the source folder into an HTML file with the same base name in the
     * output folder, creating that folder if needed. ManualFiles.isHtmlFile chooses the handler:
     * the image handler when true, otherwise a section handler built with the current manual, page
     * height and margin. Progress moves by 1/n per file, so four files report 0.25 each; with no
     * files the loop never runs and nothing is divided.
     */
    public final void convertHtmlFiles(File vinFolder, float previousProgress, int htmlPageHeight, float paperMargin) throws IOException, ParserConfigurationException, SAXException {
        File outputFolder = ManualFiles.getOutputFolder(vinFolder);
        if (!outputFolder.exists()) {
            outputFolder.mkdirs();
        }
        File[] listFiles = ManualFiles.INSTANCE.getSourceFolder(vinFolder).listFiles();
        // listFiles returns null when the folder is missing or cannot be listed. Treating that as
        // an empty array means no output and no progress updates.
        if (listFiles == null) {
            listFiles = new File[0];
        }
        float length = (float) listFiles.length;
        String string = this.appContext.getString(2131886533);
        XmlReaderFactory xmlReaderFactory = new XmlReaderFactory();

        for (File file2 : listFiles) {
            // Checked once per file, before that file is parsed.
            this.cancellationCheckHandler.invoke();
            HtmlContentHandler handler = ManualFiles.isHtmlFile(file2) ? new ImageHtmlHandler(ActivityUtils.isTablet(this.appContext), string) :
            new SectionHtmlHandler(file2.getName(), this.manual, ActivityUtils.isTablet(this.appContext), false, htmlPageHeight, paperMargin, string);
            XMLReader createReader = xmlReaderFactory.createReader();
            createReader.setContentHandler(handler);
            createReader.parse(new InputSource(new FileInputStream(file2)));

            String baseName = ManualFiles.getBaseName(file2);
            // The output keeps the source base name, and FileOutputStream truncates an existing
            // file, so a later run overwrites the same output.
            File resolveFile = ManualFiles.INSTANCE.resolveFile(outputFolder, baseName);
            FileOutputStream fileOutputStream = new FileOutputStream(resolveFile);
            try {
                // Encodes the handler's HTML as UTF-8. force(true) asks the system to write the
                // data and its metadata to storage before the stream is closed in finally.
                byte[] bytes = handler.getHtml().getBytes(Charsets.UTF_8);
                fileOutputStream.write(bytes);
                fileOutputStream.flush();
                fileOutputStream.getChannel().force(true);
            } finally {
                fileOutputStream.close();
            }
            this.progressUpdateHandler.invoke(Float.valueOf(previousProgress), Float.valueOf(1.0f / length));

        }
        Timber.d("Completed conversion of html files");
    }

    /**
     * Creates the Manual from the metadata, with the current time as its date. Only when the
     * metadata has a year does it parse the content files into it, in a fixed order. A PDF manuals
     * link is added whenever the metadata lists PDF manuals, with or without a year. With a year,
     * the progress handler receives ten 0.1 increments; without one, it receives only the final
     * one.
     */
    public final Manual buildManual(float previousProgress) throws IOException, ParserConfigurationException, SAXException {
        XmlReaderFactory xmlReaderFactory = new XmlReaderFactory();
        // One counter, starting at 1, is shared by the table of contents, AOG, quick links, FAQ
        // and IWL parsers. Whatever it tracks carries over between them in that call order.
        IdCounter idCounter = new IdCounter(1);
        this.manual = new Manual.Builder().setVin(this.vin).setId(this.metadata.getId()).setBrand(this.metadata.getBrand()).setModel(this.metadata.getModel()).setYear(this.metadata.getYear()).setCountry(this.metadata.getCountry()).setLanguage(this.metadata.getLanguage()).setSeries(this.metadata.getSeries()).setType(this.metadata.getType()).setDate(new DateTime()).setPdfManuals(this.metadata.getPdfManuals()).setVersion(this.metadata.getVersion()).setTitle(this.metadata.getTitle()).setUrl(this.metadata.getUrl()).build();
        // The manual content files are only parsed when the metadata has a year
        if (this.metadata.getYear() != null) {
            this.cancellationCheckHandler.invoke();
            parseMainDocument(this.vinFolder, xmlReaderFactory);

            try {
                // Only a missing context map is tolerated; any other failure from this step
                // propagates out of buildManual.
                parseContextMap(this.vinFolder, xmlReaderFactory);
            } catch (FileNotFoundException unused) {
                Timber.d("No ctxmap.mml file, will skip parsing of this file");
            }

            this.progressUpdateHandler.invoke(Float.valueOf(previousProgress), Float.valueOf(0.1f));
            this.cancellationCheckHandler.invoke();
            parseTpo(this.vinFolder, xmlReaderFactory);

            this.progressUpdateHandler.invoke(Float.valueOf(previousProgress), Float.valueOf(0.1f));
            parseTableOfContents(this.vinFolder, xmlReaderFactory, idCounter);

            this.progressUpdateHandler.invoke(Float.valueOf(previousProgress), Float.valueOf(0.1f));
            // Runs between the table of contents and graphics steps; it reads only the manual and
            // app settings, not any manual file.
            addAdditionalVideos();
            this.cancellationCheckHandler.invoke();
            parseGfxIndex(this.vinFolder, xmlReaderFactory);

            this.progressUpdateHandler.invoke(Float.valueOf(previousProgress), Float.valueOf(0.1f));
            parseAog(this.vinFolder, xmlReaderFactory, idCounter);

            this.progressUpdateHandler.invoke(Float.valueOf(previousProgress), Float.valueOf(0.1f));
            parseQuickLinks(this.vinFolder, xmlReaderFactory, idCounter);

            this.progressUpdateHandler.invoke(Float.valueOf(previousProgress), Float.valueOf(0.1f));
            parseFaq(this.vinFolder, xmlReaderFactory, idCounter);

            this.progressUpdateHandler.invoke(Float.valueOf(previousProgress), Float.valueOf(0.1f));
            parseIwl(this.vinFolder, xmlReaderFactory, idCounter);

            this.progressUpdateHandler.invoke(Float.valueOf(previousProgress), Float.valueOf(0.1f));
            parseAnimations(this.vinFolder, xmlReaderFactory);

            this.progressUpdateHandler.invoke(Float.valueOf(previousProgress), Float.valueOf(0.1f));
            parseLinkTargets(this.vinFolder, xmlReaderFactory);
        }

        Collection pdfManuals = this.metadata.getPdfManuals();

        // A null or empty collection adds no link. Otherwise one link is added, with the
        // PDF_MANUALS contents id and URL and a string resource title.
        if (!(pdfManuals == null || pdfManuals.isEmpty())) {
            int pdfId = ContentsItemType.PDF_MANUALS.getId();

            ManualLink manualLink = new ManualLink(pdfId, this.manual);
            manualLink.setUrl(ContentsItemType.PDF_MANUALS.getUrl());
            manualLink.setTitle(this.appContext.getString(2131886530));

            this.manual.addLink(manualLink);
        }

        this.progressUpdateHandler.invoke(Float.valueOf(previousProgress), Float.valueOf(0.1f));
        // Reached only after every step above succeeded, since any exception leaves the method
        // before this point.
        ReparseChecker.instance.storeParseVersion(this.appContext, this.manual.getVin());
        Timber.d("Completed manual parsing");

        return this.manual;
    }

    /**
     * Has no members; it only backs the public static Companion field.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
