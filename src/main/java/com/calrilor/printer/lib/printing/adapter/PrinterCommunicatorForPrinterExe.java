/*
 * Reports itself under the fixed label "Printer.exe", with an availability flag that starts false;
 * checkAvailability, run from the constructor, leaves the flag unchanged, so isServiceAvailable
 * returns false.
 */
package com.calrilor.printer.lib.printing.adapter;

import com.calrilor.printer.lib.printing.PrintJobData;
import com.calrilor.printer.lib.printing.PrinterData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;

import org.apache.log4j.Logger;

public class PrinterCommunicatorForPrinterExe implements IPrinterCommunicator
{
	private static Logger logger = Logger.getLogger("CalriLor");

	private boolean isServiceAvailable = false;

	/**
	 * Each getPrinterDataList call replaces this with a new empty list and returns that same list.
	 */
	private ArrayList<PrinterData> printerList = null;

	public PrinterCommunicatorForPrinterExe()
	{
		this.checkAvailability();
	}

	public boolean isServiceAvailable()
	{
		return this.isServiceAvailable;
	}

	public void checkAvailability()
	{
	}

	public String getPrinterServiceLabel()
	{
		return "Printer.exe";
	}

	@Override
	public ArrayList<PrinterData> getPrinterDataList()
	{
		this.printerList = new ArrayList();



		return this.printerList;
	}

	private void parseJsonPrinterData(LinkedHashMap<String, Object> dataList)
	{
		LinkedList<LinkedHashMap<String, Object>> jsonPrinterArray = (LinkedList<LinkedHashMap<String, Object>>) dataList.get("configData");

		for(Iterator<LinkedHashMap<String, Object>> iterator = jsonPrinterArray.iterator(); iterator.hasNext();)
		{
			LinkedHashMap<String, Object> printerJsonObj = iterator.next();

			String printerName = String.valueOf(printerJsonObj.get("name"));
			PrinterData newPrinter = new PrinterData(printerName);

			LinkedList<String> jsonPaperSizeArray = (LinkedList<String>) printerJsonObj.get("paper_size");
			ArrayList<String> paperSizes = parseJsonArray(jsonPaperSizeArray);
			newPrinter.setPaperSizeList(paperSizes);

			LinkedList<String> jsonPaperTrayArray = (LinkedList<String>) printerJsonObj.get("paper_tray");
			ArrayList<String> paperTrays = parseJsonArray(jsonPaperTrayArray);
			newPrinter.setPaperTrayList(paperTrays);

			LinkedList<String> jsonPaperSideArray = (LinkedList<String>) printerJsonObj.get("paper_side");
			ArrayList<String> paperSides = parseJsonArray(jsonPaperSideArray);
			newPrinter.setPaperSideList(paperSides);

			this.printerList.add(newPrinter);
		}
	}

	private ArrayList<String> parseJsonArray(LinkedList<String> jsonArray)
	{
		ArrayList<String> list = new ArrayList();
		for(Iterator<String> iterator = jsonArray.iterator(); iterator.hasNext();)
		{
			String value = iterator.next();
			list.add(value);
		}

		return list;
	}



	@Override
	public void processPrinting(PrintJobData printJobData)
	{
	}

}
