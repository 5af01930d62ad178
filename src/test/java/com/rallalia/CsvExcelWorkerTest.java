/*
 * Tests for CsvExcelWorker. They check that convertCsvToXls fills a streaming sheet from row zero,
 * with numeric fields stored as numbers and other fields as text, and returns the same sheet. They
 * check that a missing file leaves that sheet empty. They check that main turns the CSV files of
 * the working folder into the sheets of EXCEL_DATA.xlsx.
 */
package com.rallalia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.streaming.SXSSFSheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CsvExcelWorkerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Writes the text as UTF-8 into the rule's temporary folder, which the rule deletes after each
	 * test.
	 */
	private File csv(String name, String text) throws IOException {
		File file = new File(folder.getRoot(), name);
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	/**
	 * A zero delta works because every expected value here is exact in a double.
	 */
	private static void assertNumber(double expected, Cell cell) {
		assertEquals(CellType.NUMERIC, cell.getCellType());
		assertEquals(expected, cell.getNumericCellValue(), 0.0);
	}

	@Test
	public void convertCsvToXlsTypesEachCellFromRowZero() throws IOException {
		// Row one mixes an integer, a negative decimal, exponent notation that must read as 150.0,
		// text, and a value beyond int range that must still be numeric. Row two is shorter than
		// row one.
		File file = csv("data.csv", "42,-3.5,1.5e2,apple,12345678901\nx,7\n");
		try (SXSSFWorkbook workBook = new SXSSFWorkbook()) {
			SXSSFSheet sheet = workBook.createSheet();

			assertSame(sheet, CsvExcelWorker.convertCsvToXls(file.getPath(), sheet));

			assertEquals(2, sheet.getPhysicalNumberOfRows());
			Row first = sheet.getRow(0);
			assertNumber(42, first.getCell(0));
			assertNumber(-3.5, first.getCell(1));
			assertNumber(150.0, first.getCell(2));
			assertEquals("apple", first.getCell(3).getStringCellValue());
			assertNumber(12345678901.0, first.getCell(4));
			assertEquals("x", sheet.getRow(1).getCell(0).getStringCellValue());
			assertNumber(7, sheet.getRow(1).getCell(1));
			// Dispose removes the temporary files that back the streaming sheet.
			workBook.dispose();
		}
	}

	@Test
	public void convertCsvToXlsReturnsTheEmptySheetForAMissingFile() throws IOException {
		try (SXSSFWorkbook workBook = new SXSSFWorkbook()) {
			SXSSFSheet sheet = workBook.createSheet();

			// A missing file must throw no exception, and the caller's sheet comes back unchanged.
			assertSame(sheet, CsvExcelWorker.convertCsvToXls(new File(folder.getRoot(), "none.csv").getPath(), sheet));

			assertEquals(0, sheet.getPhysicalNumberOfRows());
			workBook.dispose();
		}
	}

	@Test
	public void mainWritesOneSheetPerCsvFileOfTheWorkingFolder() throws Exception {
		csv("a.csv", "1,alpha\n");
		csv("b.csv", "2.5,beta\n");
		// Only a.csv and b.csv are expected to become sheets, so the upper-case extension, the
		// .txt file and the directory named c.csv must all be skipped.
		csv("D.CSV", "3,upper\n");
		csv("notes.txt", "4,notes\n");
		folder.newFolder("c.csv");
		String userDir = System.getProperty("user.dir");
		// Main takes the folder from user.dir, so the value is restored in finally to keep other
		// tests unaffected.
		System.setProperty("user.dir", folder.getRoot().getPath());
		try {
			CsvExcelWorker.main(new String[0]);
		} finally {
			System.setProperty("user.dir", userDir);
		}

		// The folder lists its files in no set order, so each sheet is matched by its text cell.
		Map<String, Double> numbers = new HashMap<>();
		try (XSSFWorkbook workBook = new XSSFWorkbook(new File(folder.getRoot(), "EXCEL_DATA.xlsx"))) {
			assertEquals(2, workBook.getNumberOfSheets());
			// Sheets are named by position starting at one, whatever file each came from.
			assertEquals("Sheet-1", workBook.getSheetName(0));
			assertEquals("Sheet-2", workBook.getSheetName(1));
			for (Sheet sheet : workBook) {
				Row row = sheet.getRow(0);
				assertEquals(CellType.NUMERIC, row.getCell(0).getCellType());
				numbers.put(row.getCell(1).getStringCellValue(), row.getCell(0).getNumericCellValue());
			}
		}
		Map<String, Double> expected = new HashMap<>();
		expected.put("alpha", 1.0);
		expected.put("beta", 2.5);
		assertEquals(expected, numbers);
	}
}
