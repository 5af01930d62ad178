package com.rallalia;

import com.opencsv.CSVReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.io.IOException;

import org.apache.commons.lang.math.NumberUtils;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

public class CsvExcelWorker {

	// Constant File Name
	public static final String FILE_NAME = "EXCEL_DATA";

	// Constant File Extension
	public static final String FILE_EXTN = ".xlsx";

	// Constant Delimiter As A Comma [,]
	public static final char FILE_DELIMITER = ',';

	public static void main(String[] args) throws Exception {

		// Declare An SXSSFSheet And Assign NULL To It
		SXSSFSheet sheet = null;

		// Declare An Excel WorkBook And Assign NULL To It
		SXSSFWorkbook workBook = null;

		// Declare A String Var, Which Will Contain The XLS File Path And Assign A BLANK To It
		String generatedXlsFilePath = "";

		// Declare A FileOutputStream And Assign NULL To It
		FileOutputStream fileOutputStream = null;

		try {

			// Create A New SXSSFWorkbook
			workBook = new SXSSFWorkbook();

			System.out.println("Start..!");

			// Declare A FilenameFilter And Add The *.csv Extension To It
			FilenameFilter filter = new FilenameFilter() {
				public boolean accept(File dir, String name) {
					// The match is case-sensitive, so "DATA.CSV" is skipped.
					return name.endsWith(".csv");
				}
			};

			// Current Directory Of Execution
			String path = System.getProperty("user.dir") + File.separator;
			System.out.println("Reading folder = " + path);

			// Directory Object, Points To Current Directory
			File folder = new File(path);

			// List Of CSV Files Present In The Target Directory
			File[] listOfFiles = folder.listFiles(filter);

			// For Loop To Traverse/Iterate Over Every File Inside This Target Directory
			int sheetNumber = 1;
			for (File file : listOfFiles) {
				if (file.isFile()) {
					System.out.println(file.getName());

					// Add An SXSSFSheet To The SXSSFWorkbook
					sheet = workBook.createSheet("Sheet-" + sheetNumber);

					// Invoke The Method convertCsvToXls Passing The CSV File Path To It
					convertCsvToXls(file.getPath(), sheet);
					// sheetNumber only grows for regular files, so sheet names run Sheet-1, Sheet-2, ...
					// without gaps.
					sheetNumber++;
				}
			}

			// Generate The XLS File Path And Assign It To The String Variable generatedXlsFilePath
			generatedXlsFilePath = path + FILE_NAME + FILE_EXTN;
			System.out.println("The File Is Generated At The Following Location?= " + generatedXlsFilePath);

			// Instantiate A FileOutputStream
			fileOutputStream = new FileOutputStream(generatedXlsFilePath.trim());

			// Write To The FileOutputStream
			workBook.write(fileOutputStream);

			System.out.println("Completed..!");

		} finally {
			try {
				// Close The Excel WorkBook
				workBook.close();

				// Delete The Temporary Files Of The Streaming WorkBook
				workBook.dispose();

				// Close The FileOutputStream
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch (IOException ioExObj) {
				System.out.println("Exception While Closing I/O Objects In convertCsvToXls() Method?= " + " " + ioExObj);
			}
		}

	}

	/**
	 * Fills the given sheet with one row per CSV record, starting at row 0, and returns that same
	 * sheet, even after an error.
	 */
	public static SXSSFSheet convertCsvToXls(String csvFilePath, SXSSFSheet sheet) {
		// Declare A CSVReader
		CSVReader reader = null;

		try {
			// Instantiate The CSVReader Object
			reader = new CSVReader(new FileReader(csvFilePath), FILE_DELIMITER);

			// Declare An String [] Array
			String[] stringArray;

			// Declare & Initialize An Integer Variable To Hold The Record/Row Number [Ie. 0,1,2, Etc]
			int rowNum = 0;
			System.out.println("Adding CSV data to Excel sheet");

			// While Loop To Iterate Over The CSV Records [The Records Are Read Until readNext() Returns NULL]
			while ((stringArray = reader.readNext()) != null) {

				// Add a new row to the excel sheet
				Row currentRow = sheet.createRow(rowNum++);

				// Run A For Loop Over The [] String Array And Push The Data To The Excel Document
				for (int i = 0; i < stringArray.length; i++) {

					// IF The Value Is A Number, Parse It To Double And Assign It To Its Designated Cell
					if (NumberUtils.isDigits(stringArray[i])) {
						// isDigits accepts only unsigned digit strings of any length, so "42" is stored
						// as the number 42, while "-7" or "4.2" fall through to the next check.
						currentRow.createCell(i).setCellValue(Double.parseDouble(stringArray[i]));
					}
					// IF The Value Is A Decimal, Parse It To Double And Assign It To Its Designated Cell
					else if (NumberUtils.isNumber(stringArray[i])) {
						// isNumber also accepts signs, decimals and exponents, so "-3.5" becomes
						// -3.5 and "1.5e2" becomes 150.0; anything else is kept as text.
						try {
							currentRow.createCell(i).setCellValue(Double.parseDouble(stringArray[i]));
						} catch (NumberFormatException notDecimal) {
							// isNumber Also Accepts Hex And Type Suffixes Such As "0x1F" Or "10L", Keep Those As Text
							currentRow.createCell(i).setCellValue(stringArray[i]);
						}
					} else {
						// Else Assign It As A String
						currentRow.createCell(i).setCellValue(stringArray[i]);
					}
				}
			}

			// Return The Sheet To The Caller
			return sheet;
		} catch (Exception exObj) {
			// A failure is only printed, so the sheet keeps the rows written so far and main goes
			// on with the next file.
			System.out.println("Exception In convertCsvToXls() Method?= " + " " + exObj);
		} finally {
			// Close The CSVReader
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException ioExObj) {
					System.out.println("Exception While Closing CSVReader In convertCsvToXls() Method?= " + " " + ioExObj);
				}
			}
		}

		// Return The Sheet To The Caller, IE CASE: When An Exception Occurs While Reading The CSV File
		return sheet;
	}
}
