/*
 * Receiver of the library's messages that writes them through java.util.logging into a file.
 * erzeugeProtokoll creates the one receiver and attaches a file handler to the given logger (the
 * class's own when null); entferneProtokoll detaches the handler and closes the file.
 */
package de.prilevex.test;

import de.belritor.prilevex.Protokollant;
import de.belritor.prilevex.eMeldTyp;

import java.io.IOException;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

/**
 * Java-Protokollant: leitet die Meldungen der Bibliothek über java.util.logging in eine Datei.
 */
public class JavaProtokollant extends Protokollant
{
	/** Der eine Java-Protokollant, solange er nicht entfernt ist. */
	private static JavaProtokollant protokoll = null;

	private final Logger logger;
	private final FileHandler datei;
	private final boolean elternHandler;

	private JavaProtokollant(Logger logger, FileHandler datei)
	{
		this.logger = logger;
		this.datei = datei;
		this.elternHandler = logger.getUseParentHandlers();
	}

	/**
	 * Erzeugt den Java-Protokollanten, der in die Datei schreibt; ein zuvor erzeugter wird entfernt.
	 *
	 * @param logger	Logger, über den geschrieben wird; <b>null</b>: Logger dieser Klasse
	 * @param datei		Name der Protokolldatei
	 * @return			der Java-Protokollant
	 * @throws IOException	Datei kann nicht geöffnet werden
	 */
	public static synchronized Protokollant erzeugeProtokoll(Logger logger, String datei) throws IOException
	{
		entferneProtokoll();
		Logger log = (logger != null) ? logger : Logger.getLogger(JavaProtokollant.class.getName());
		FileHandler handler = new FileHandler(datei);
		handler.setEncoding("UTF-8");
		handler.setFormatter(new Formatter()
		{
			@Override
			public String format(LogRecord eintrag)
			{
				return String.format("%1$tF %1$tT %2$s: %3$s%n", eintrag.getMillis(), eintrag.getLevel(), eintrag.getMessage());
			}
		});
		protokoll = new JavaProtokollant(log, handler);
		log.setUseParentHandlers(false);
		log.addHandler(handler);
		return protokoll;
	}

	/**
	 * Löst den Java-Protokollanten vom Logger und schließt seine Datei.
	 */
	public static synchronized void entferneProtokoll()
	{
		if (protokoll != null)
		{
			protokoll.logger.removeHandler(protokoll.datei);
			protokoll.logger.setUseParentHandlers(protokoll.elternHandler);
			protokoll.datei.close();
			protokoll = null;
		}
	}

	/** Schreibt die Meldung über den Logger. */
	@Override
	public void Melde(int nr, String text, eMeldTyp meldTyp)
	{
		Level stufe = (meldTyp == eMeldTyp.fehler) ? Level.SEVERE : (meldTyp == eMeldTyp.warnung) ? Level.WARNING : Level.INFO;
		logger.log(stufe, text);
	}
}
