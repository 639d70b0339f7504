/*
 * Samples random lines from a text file: for each sample it picks a random byte offset, walks back
 * to the preceding line break or to the start of the file, and reads the next full line. Longer
 * lines are more likely to be picked, the same line can appear more than once, and records stays
 * null until loadRandomRecords runs.
 */
package com.cydezo.bigtable.scan.utils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.apache.commons.lang.StringUtils;

/*
 * 从文件中读取随机记录。
 */
public class RandomReadFileRecord {

	private File file;

	private int sampleCount = 1000;

	private List records;

	private Random random;

	private RandomReadFileRecord(File file, int sampleCount) {
		this.file = file;
		this.sampleCount = sampleCount;
	}

	public RandomReadFileRecord(String sampleFilePath, int sampleCount) {
		this(new File(sampleFilePath), sampleCount);
	}

	public final void loadRandomRecords() throws IOException {
		records = new ArrayList();
		random = new Random();
		RandomAccessFile raf = null;
		try {
			raf = new RandomAccessFile(file, "r");
			long length = file.length();
			for (int i = 0; i < sampleCount; i++) {
				// floorMod keeps the offset between 0 and length - 1 even when nextLong is
				// negative.
				long position = Math.floorMod(random.nextLong(), length);
				boolean isLineBreak = false;
				do {
					if (position == 0) {
						raf.seek(0L);
					} else {
						raf.seek(position);
						isLineBreak = false;
						int c = raf.read();
						switch (c) {
						case '\n':
							isLineBreak = true;
							break;

						case '\r':
							isLineBreak = true;
							break;
						}
						if (!isLineBreak) {
							// Not a line break yet: step back one byte and try again.
							position--;
							continue;
						}
					}
					String line = raf.readLine();
					boolean rejected = false;
					// A '\r' directly before '\n' makes readLine return an empty line, which is
					// rejected here; each rejection decrements i so that the sample is drawn
					// again.
					if (StringUtils.isBlank(line))
						rejected = true;
					else if (line.endsWith("000000000"))
						rejected = true;
					if (rejected)
						i--;
					else
						records.add(line);
					break;
				} while (true);

			}
		} finally {
			if (raf != null) {
				raf.close();
			}
		}
	}

	public final List getRecords() {
		return records;
	}

	public static void main(String[] args) {
		RandomReadFileRecord r = new RandomReadFileRecord("E:\\word\\priAcctNoConv20130101.txt", 100);
		try {
			r.loadRandomRecords();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

}
