/*
 * Holds fixed int id arrays and named int positions into those arrays, with no methods or logic of
 * its own. Calling code reads a value by pairing one array with one index constant, as
 * array[constant]. Nothing in the class links a constant to its array, so that pairing exists only
 * where the value is read. Each array lists its values in ascending order, so an entry's position
 * equals the number of smaller values in the same array. All state is static and set once when the
 * class initializes, so no call order is required.
 */
package app.ui.ids;

// Styleable attribute id arrays and the index constants into those arrays.
public final class ResourceIds {
	/**
	 * Each of these is a compile-time constant, so javac copies its value into every class that
	 * reads it; after a value changes here, those classes must be recompiled or they keep the old
	 * number. Within a suffix series the values mostly rise by one in name order (indexA0 is 0,
	 * indexB0 is 1, indexC0 is 2 and so on), which keeps them in step with successive array
	 * positions.
	 */
	public static final int indexA0 = 0;
	public static final int indexA1 = 3;
	public static final int indexA3 = 0;
	public static final int indexA4 = 14;
	public static final int indexA5 = 0;
	public static final int indexA6 = 7;
	/**
	 * indexA7 opens a run at 43 that climbs to 61 at indexQ7; an index that high needs an array of
	 * at least 62 entries, and only ids18 (125 entries) and ids87 (62 entries) are that long.
	 */
	public static final int indexA7 = 43;
	public static final int indexB0 = 1;
	public static final int indexB1 = 4;
	public static final int indexB3 = 1;
	public static final int indexB4 = 15;
	public static final int indexB5 = 1;
	public static final int indexB6 = 8;
	public static final int indexB7 = 44;
	public static final int indexC0 = 2;
	public static final int indexC1 = 5;
	public static final int indexC2 = 0;
	public static final int indexC3 = 2;
	public static final int indexC4 = 16;
	public static final int indexC5 = 2;
	public static final int indexC6 = 9;
	public static final int indexC7 = 45;
	/**
	 * The constants without a digit form at least three separate 0-based runs: indexD to indexJ
	 * cover 0 to 6, indexL to indexV cover 0 to 10, and indexX starts again at 0. A name without a
	 * digit therefore does not show which array its number belongs to.
	 */
	public static final int indexD = 0;
	public static final int indexD0 = 3;
	public static final int indexD1 = 6;
	public static final int indexD2 = 1;
	public static final int indexD3 = 3;
	public static final int indexD4 = 17;
	public static final int indexD5 = 3;
	public static final int indexD6 = 10;
	public static final int indexD7 = 46;
	public static final int indexE = 1;
	public static final int indexE0 = 4;
	public static final int indexE1 = 7;
	public static final int indexE2 = 2;
	public static final int indexE3 = 4;
	public static final int indexE4 = 18;
	public static final int indexE5 = 4;
	public static final int indexE6 = 12;
	public static final int indexE7 = 47;
	public static final int indexF = 2;
	public static final int indexF0 = 5;
	public static final int indexF1 = 8;
	public static final int indexF3 = 5;
	public static final int indexF4 = 19;
	public static final int indexF5 = 5;
	public static final int indexF6 = 14;
	public static final int indexF7 = 48;
	public static final int indexG = 3;
	public static final int indexG0 = 6;
	public static final int indexG1 = 9;
	public static final int indexG3 = 6;
	public static final int indexG4 = 20;
	public static final int indexG5 = 6;
	public static final int indexG7 = 49;
	public static final int indexH = 4;
	public static final int indexH0 = 7;
	public static final int indexH1 = 10;
	public static final int indexH3 = 7;
	public static final int indexH5 = 7;
	public static final int indexH6 = 0;
	public static final int indexH7 = 50;
	public static final int indexI = 5;
	public static final int indexI0 = 8;
	public static final int indexI1 = 11;
	public static final int indexI2 = 0;
	public static final int indexI3 = 8;
	public static final int indexI7 = 51;
	public static final int indexJ = 6;
	public static final int indexJ0 = 9;
	public static final int indexJ1 = 12;
	public static final int indexJ2 = 1;
	public static final int indexJ3 = 9;
	public static final int indexJ6 = 0;
	/**
	 * indexJ7 is 54, three above indexI7 at 51, so positions 52 and 53 have no named constant in
	 * this run.
	 */
	public static final int indexJ7 = 54;
	public static final int indexK0 = 10;
	public static final int indexK1 = 13;
	public static final int indexK2 = 2;
	public static final int indexK6 = 1;
	public static final int indexK7 = 55;
	public static final int indexL = 0;
	public static final int indexL0 = 11;
	public static final int indexL1 = 14;
	public static final int indexL3 = 0;
	public static final int indexL6 = 2;
	public static final int indexL7 = 56;
	public static final int indexM = 1;
	public static final int indexM0 = 12;
	public static final int indexM1 = 15;
	public static final int indexM3 = 1;
	public static final int indexM6 = 3;
	public static final int indexM7 = 57;
	public static final int indexN = 2;
	public static final int indexN0 = 13;
	public static final int indexN1 = 16;
	public static final int indexN3 = 2;
	public static final int indexN4 = 0;
	public static final int indexN5 = 0;
	public static final int indexN6 = 4;
	public static final int indexN7 = 58;
	public static final int indexO = 3;
	public static final int indexO0 = 14;
	public static final int indexO3 = 3;
	public static final int indexO6 = 5;
	public static final int indexO7 = 59;
	public static final int indexP = 4;
	public static final int indexP0 = 15;
	/**
	 * The suffix-1 run restarts at 0 here after climbing from indexA1 at 3 to indexN1 at 16, so
	 * one suffix can cover more than one 0-based run.
	 */
	public static final int indexP1 = 0;
	public static final int indexP3 = 4;
	public static final int indexP4 = 0;
	public static final int indexP5 = 0;
	public static final int indexP6 = 6;
	public static final int indexP7 = 60;
	public static final int indexQ = 5;
	public static final int indexQ0 = 16;
	public static final int indexQ1 = 1;
	/**
	 * indexQ3 is 8, skipping 5 to 7 after indexP3 at 4, and indexT3 further down starts the
	 * suffix-3 values again at 0.
	 */
	public static final int indexQ3 = 8;
	public static final int indexQ5 = 1;
	public static final int indexQ6 = 7;
	/**
	 * 61 is the largest value among all the constants; read against ids87 it names the last
	 * element, and read against any array shorter than 62 entries it throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final int indexQ7 = 61;
	public static final int indexR = 6;
	public static final int indexR0 = 17;
	public static final int indexR2 = 0;
	public static final int indexR3 = 9;
	public static final int indexR5 = 2;
	public static final int indexR6 = 8;
	public static final int indexS = 7;
	public static final int indexS0 = 18;
	public static final int indexS4 = 0;
	public static final int indexS6 = 9;
	/**
	 * indexS7 drops back to 0, and the suffix-7 names go on with T7 at 1, U7 at 2, X7 at 0, Y7 at
	 * 1, Z7 at 2 and a7 at 17. A shared suffix does not mean a shared array; only the value says
	 * which position is read.
	 */
	public static final int indexS7 = 0;
	public static final int indexT = 8;
	public static final int indexT0 = 19;
	public static final int indexT2 = 0;
	public static final int indexT3 = 0;
	public static final int indexT4 = 1;
	public static final int indexT5 = 0;
	public static final int indexT6 = 10;
	public static final int indexT7 = 1;
	public static final int indexU = 9;
	public static final int indexU0 = 20;
	public static final int indexU2 = 1;
	public static final int indexU3 = 1;
	public static final int indexU4 = 2;
	public static final int indexU5 = 1;
	public static final int indexU6 = 11;
	public static final int indexU7 = 2;
	public static final int indexV = 10;
	public static final int indexV0 = 21;
	public static final int indexV2 = 2;
	public static final int indexV4 = 3;
	public static final int indexV5 = 2;
	public static final int indexV6 = 12;
	public static final int indexW0 = 22;
	public static final int indexW2 = 3;
	public static final int indexW3 = 0;
	public static final int indexW4 = 4;
	public static final int indexW5 = 3;
	public static final int indexW6 = 13;
	public static final int indexX = 0;
	public static final int indexX0 = 23;
	public static final int indexX1 = 1;
	public static final int indexX2 = 4;
	public static final int indexX3 = 1;
	public static final int indexX4 = 5;
	public static final int indexX5 = 4;
	public static final int indexX6 = 14;
	public static final int indexX7 = 0;
	public static final int indexY = 1;
	public static final int indexY0 = 24;
	public static final int indexY1 = 2;
	public static final int indexY2 = 5;
	public static final int indexY4 = 6;
	public static final int indexY5 = 5;
	public static final int indexY6 = 15;
	public static final int indexY7 = 1;
	public static final int indexZ = 2;
	public static final int indexZ0 = 25;
	public static final int indexZ1 = 3;
	public static final int indexZ2 = 6;
	public static final int indexZ3 = 0;
	public static final int indexZ4 = 7;
	public static final int indexZ5 = 6;
	public static final int indexZ6 = 16;
	public static final int indexZ7 = 2;
	public static final int indexa0 = 3;
	public static final int indexa1 = 26;
	public static final int indexa2 = 4;
	public static final int indexa3 = 7;
	public static final int indexa4 = 1;
	public static final int indexa5 = 8;
	public static final int indexa6 = 7;
	public static final int indexa7 = 17;
	public static final int indexa8 = 3;
	public static final int indexb0 = 4;
	public static final int indexb1 = 27;
	public static final int indexb3 = 8;
	public static final int indexb5 = 9;
	public static final int indexb6 = 10;
	public static final int indexb7 = 18;
	public static final int indexb8 = 4;
	public static final int indexc0 = 5;
	public static final int indexc1 = 28;
	public static final int indexc2 = 0;
	public static final int indexc3 = 9;
	public static final int indexc4 = 0;
	public static final int indexc6 = 11;
	public static final int indexc7 = 19;
	public static final int indexc8 = 5;
	public static final int indexd0 = 6;
	public static final int indexd1 = 29;
	public static final int indexd2 = 1;
	public static final int indexd3 = 10;
	public static final int indexd4 = 1;
	public static final int indexd5 = 2;
	public static final int indexd6 = 12;
	public static final int indexd7 = 20;
	public static final int indexd8 = 6;
	public static final int indexe0 = 7;
	public static final int indexe1 = 30;
	public static final int indexe3 = 11;
	public static final int indexe5 = 3;
	public static final int indexe6 = 13;
	public static final int indexe7 = 21;
	public static final int indexf0 = 8;
	public static final int indexf1 = 31;
	public static final int indexf2 = 0;
	public static final int indexf3 = 12;
	public static final int indexf4 = 0;
	public static final int indexf6 = 14;
	public static final int indexf7 = 22;
	public static final int indexg0 = 9;
	public static final int indexg1 = 32;
	public static final int indexg2 = 1;
	public static final int indexg3 = 13;
	public static final int indexg4 = 1;
	public static final int indexg5 = 0;
	public static final int indexg6 = 15;
	public static final int indexg7 = 23;
	public static final int indexh0 = 10;
	public static final int indexh1 = 33;
	public static final int indexh2 = 2;
	public static final int indexh3 = 14;
	public static final int indexh4 = 2;
	public static final int indexh5 = 2;
	public static final int indexh6 = 16;
	public static final int indexh7 = 24;
	public static final int indexi0 = 11;
	public static final int indexi1 = 34;
	public static final int indexi2 = 3;
	public static final int indexi3 = 15;
	public static final int indexi5 = 3;
	public static final int indexi6 = 17;
	public static final int indexi7 = 25;
	public static final int indexj1 = 35;
	public static final int indexj2 = 4;
	public static final int indexj3 = 16;
	public static final int indexj5 = 4;
	public static final int indexj6 = 18;
	public static final int indexj7 = 26;
	public static final int indexk0 = 0;
	public static final int indexk1 = 36;
	public static final int indexk2 = 5;
	public static final int indexk3 = 19;
	public static final int indexk5 = 5;
	public static final int indexk6 = 19;
	public static final int indexk7 = 27;
	public static final int indexl = 0;
	public static final int indexl0 = 1;
	/**
	 * indexl1 is 38, two above indexk1 at 36, so position 37 has no name in this run.
	 */
	public static final int indexl1 = 38;
	public static final int indexl2 = 6;
	public static final int indexl3 = 20;
	public static final int indexl5 = 6;
	public static final int indexl6 = 20;
	public static final int indexl7 = 28;
	public static final int indexm = 1;
	public static final int indexm0 = 2;
	public static final int indexm1 = 39;
	public static final int indexm2 = 7;
	public static final int indexm4 = 0;
	public static final int indexm5 = 7;
	public static final int indexm6 = 21;
	public static final int indexm7 = 29;
	public static final int indexn = 2;
	public static final int indexn0 = 3;
	public static final int indexn1 = 40;
	/**
	 * indexn2 jumps from indexm2 at 7 to 14, leaving 8 through 13 unnamed, and the run skips again
	 * from indexr2 at 18 to indexs2 at 21.
	 */
	public static final int indexn2 = 14;
	public static final int indexn3 = 0;
	public static final int indexn4 = 1;
	public static final int indexn5 = 8;
	public static final int indexn6 = 22;
	public static final int indexn7 = 30;
	public static final int indexo = 3;
	public static final int indexo0 = 4;
	public static final int indexo2 = 15;
	public static final int indexo3 = 1;
	public static final int indexo4 = 2;
	public static final int indexo5 = 9;
	public static final int indexo6 = 23;
	public static final int indexo7 = 31;
	public static final int indexp = 4;
	public static final int indexp0 = 5;
	public static final int indexp1 = 0;
	public static final int indexp2 = 16;
	public static final int indexp3 = 2;
	public static final int indexp4 = 3;
	public static final int indexp5 = 10;
	public static final int indexp6 = 24;
	public static final int indexp7 = 32;
	public static final int indexq = 5;
	public static final int indexq0 = 6;
	public static final int indexq1 = 1;
	public static final int indexq2 = 17;
	public static final int indexq4 = 4;
	public static final int indexq5 = 11;
	public static final int indexq6 = 25;
	public static final int indexq7 = 33;
	public static final int indexr = 6;
	public static final int indexr0 = 7;
	public static final int indexr1 = 2;
	public static final int indexr2 = 18;
	public static final int indexr3 = 1;
	public static final int indexr4 = 5;
	public static final int indexr5 = 12;
	public static final int indexr6 = 26;
	public static final int indexr7 = 34;
	public static final int indexs = 7;
	public static final int indexs0 = 8;
	public static final int indexs1 = 3;
	public static final int indexs2 = 21;
	public static final int indexs3 = 2;
	public static final int indexs4 = 6;
	public static final int indexs5 = 13;
	public static final int indexs7 = 35;
	public static final int indext0 = 9;
	public static final int indext1 = 4;
	public static final int indext2 = 22;
	public static final int indext3 = 3;
	public static final int indext4 = 7;
	public static final int indext5 = 14;
	public static final int indext6 = 0;
	public static final int indext7 = 36;
	public static final int indexu0 = 10;
	public static final int indexu1 = 5;
	public static final int indexu3 = 4;
	public static final int indexu4 = 8;
	public static final int indexu5 = 15;
	public static final int indexu6 = 1;
	public static final int indexu7 = 37;
	public static final int indexv = 0;
	public static final int indexv0 = 11;
	public static final int indexv1 = 6;
	public static final int indexv2 = 0;
	public static final int indexv3 = 5;
	public static final int indexv4 = 9;
	public static final int indexv5 = 16;
	public static final int indexv6 = 2;
	public static final int indexv7 = 38;
	public static final int indexw = 1;
	public static final int indexw3 = 6;
	public static final int indexw4 = 10;
	public static final int indexw5 = 17;
	public static final int indexw6 = 3;
	public static final int indexw7 = 39;
	public static final int indexx1 = 0;
	public static final int indexx2 = 0;
	public static final int indexx3 = 7;
	public static final int indexx4 = 11;
	public static final int indexx5 = 18;
	public static final int indexx6 = 4;
	public static final int indexx7 = 40;
	public static final int indexy0 = 3;
	public static final int indexy1 = 1;
	public static final int indexy2 = 1;
	public static final int indexy3 = 8;
	public static final int indexy4 = 12;
	public static final int indexy6 = 5;
	public static final int indexy7 = 41;
	public static final int indexz1 = 2;
	public static final int indexz4 = 13;
	public static final int indexz6 = 6;
	public static final int indexz7 = 42;
	/**
	 * 29 entries, positions 0 to 28. The value 2130968930 sits at position 12 here, at position 3
	 * in ids11 and at position 1 in ids20. An index worked out for one array cannot be reused on
	 * another, even for a value both arrays hold. The final modifier fixes only the reference, so
	 * a write to an element would be seen by every reader of this shared array.
	 */
	public static final int[] ids = new int[] {
		2130968649, 2130968656, 2130968657, 2130968828, 2130968829, 2130968830, 2130968831, 2130968832, 2130968833, 2130968869, 2130968896, 2130968897, 2130968930, 2130969025, 
		2130969031, 2130969037, 2130969038, 2130969042, 2130969055, 2130969085, 2130969201, 2130969281, 2130969349, 2130969366, 2130969367, 2130969538, 2130969541, 2130969642, 
		2130969652
	};
	/**
	 * A single-element array, so only index 0 is valid. Its one value also opens ids32 and ids46,
	 * at position 0 there as well, because every other value in those arrays is larger.
	 */
	public static final int[] ids2 = new int[] {
		16842931
	};
	public static final int[] ids3 = new int[] {
		16843071
	};
	/**
	 * An empty array of length 0: any index, 0 included, throws ArrayIndexOutOfBoundsException,
	 * and a loop over it runs zero times.
	 */
	public static final int[] ids4 = new int[] {
		
	};
	/**
	 * Shares five values with ids but adds 2130968788, which sorts in at position 2. That pushes
	 * the shared 2130969025 to position 3 here, against position 13 in ids.
	 */
	public static final int[] ids5 = new int[] {
		2130968649, 2130968656, 2130968788, 2130969025, 2130969541, 2130969652
	};
	public static final int[] ids6 = new int[] {
		2130968954, 2130969069
	};
	/**
	 * Order is set by numeric value alone, so the one smaller value 16842994 takes position 0 and
	 * the seven larger values follow at 1 to 7.
	 */
	public static final int[] ids7 = new int[] {
		16842994, 2130968705, 2130968706, 2130969189, 2130969190, 2130969278, 2130969425, 2130969427
	};
	public static final int[] ids8 = new int[] {
		16843036, 16843156, 16843157, 16843158, 16843532, 16843533
	};
	public static final int[] ids9 = new int[] {
		16842960, 16843161
	};
	public static final int[] ids10 = new int[] {
		16843161, 16843849, 16843850, 16843851
	};
	public static final int[] ids11 = new int[] {
		16842964, 16843919, 16844096, 2130968930, 2130968955, 2130969179, 2130969180, 2130969532
	};
	public static final int[] ids12 = new int[] {
		2130969526, 2130969527, 2130969529, 2130969530
	};
	public static final int[] ids13 = new int[] {
		2130969175, 2130969176
	};
	public static final int[] ids14 = new int[] {
		16843033, 2130969443, 2130969640, 2130969641
	};
	public static final int[] ids15 = new int[] {
		16843074, 2130969637, 2130969638, 2130969639
	};
	public static final int[] ids16 = new int[] {
		16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
	};
	/**
	 * 21 entries. 16842804 takes position 0 here, as it does in ids16, ids25, ids60, ids88 and
	 * ids90. 2130969592 and 2130969620 close both this array and ids85, though at different
	 * positions because the two arrays differ in length.
	 */
	public static final int[] ids17 = new int[] {
		16842804, 2130968643, 2130968644, 2130968645, 2130968646, 2130968647, 2130968907, 2130968908, 2130968909, 2130968910, 2130968912, 2130968913, 2130968914, 2130968915, 
		2130968984, 2130969006, 2130969014, 2130969107, 2130969182, 2130969592, 2130969620
	};
	/**
	 * At 125 entries (positions 0 to 124) this is the longest array. Its two smallest values take
	 * positions 0 and 1, so the run from 2130968576 begins at position 2. Inserting a value
	 * anywhere would shift every later position and every constant naming one of them.
	 */
	public static final int[] ids18 = new int[] {
		16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 
		2130968588, 2130968590, 2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 
		2130968603, 2130968604, 2130968605, 2130968606, 2130968610, 2130968616, 2130968617, 2130968618, 2130968619, 2130968641, 2130968681, 2130968698, 2130968699, 2130968700, 
		2130968701, 2130968702, 2130968708, 2130968709, 2130968747, 2130968755, 2130968794, 2130968795, 2130968796, 2130968797, 2130968798, 2130968799, 2130968800, 2130968807, 
		2130968808, 2130968815, 2130968841, 2130968887, 2130968892, 2130968893, 2130968898, 2130968900, 2130968918, 2130968922, 2130968926, 2130968927, 2130968929, 2130969037, 
		2130969054, 2130969185, 2130969186, 2130969187, 2130969188, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 
		2130969326, 2130969327, 2130969328, 2130969348, 2130969350, 2130969380, 2130969383, 2130969384, 2130969385, 2130969405, 2130969408, 2130969410, 2130969411, 2130969440, 
		2130969441, 2130969555, 2130969603, 2130969605, 2130969606, 2130969607, 2130969609, 2130969610, 2130969611, 2130969612, 2130969615, 2130969616, 2130969654, 2130969655, 
		2130969656, 2130969657, 2130969696, 2130969724, 2130969725, 2130969726, 2130969727, 2130969728, 2130969729, 2130969730, 2130969731, 2130969732, 2130969733
	};
	public static final int[] ids19 = new int[] {
		2130968650, 2130968661, 2130968663, 2130969039, 2130969244, 2130969306, 2130969695
	};
	public static final int[] ids20 = new int[] {
		2130968658, 2130968930, 2130968965, 2130968966, 2130968967, 2130968968, 2130968969, 2130969032, 2130969320, 2130969322, 2130969323
	};
	public static final int[] ids21 = new int[] {
		2130968658, 2130968930, 2130969076, 2130969080, 2130969082, 2130969083, 2130969086, 2130969098, 2130969099, 2130969100, 2130969106, 2130969254
	};
	public static final int[] ids22 = new int[] {
		16843840, 2130968658, 2130968670, 2130968671, 2130968672, 2130968673, 2130968674, 2130968676, 2130968677, 2130968678, 2130969020, 2130969413, 2130969416
	};
	public static final int[] ids23 = new int[] {
		2130968623
	};
	public static final int[] ids24 = new int[] {
		16843071, 16843072, 2130968719, 2130968720, 2130968721, 2130968723, 2130968724, 2130968725, 2130968834, 2130968835, 2130968836, 2130968837, 2130968838
	};
	public static final int[] ids25 = new int[] {
		16842804, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968751, 2130968752, 2130968753, 2130968754, 2130968756, 2130968757, 2130968758, 2130968760, 
		2130968761, 2130968762, 2130968763, 2130968764, 2130968765, 2130968766, 2130968771, 2130968772, 2130968773, 2130968775, 2130968781, 2130968782, 2130968783, 2130968784, 
		2130968785, 2130968786, 2130968787, 2130968944, 2130969030, 2130969043, 2130969048, 2130969395, 2130969413, 2130969416, 2130969421, 2130969617, 2130969621
	};
	public static final int[] ids26 = new int[] {
		2130968750, 2130968767, 2130968768, 2130968769, 2130969412, 2130969428, 2130969430
	};
	public static final int[] ids27 = new int[] {
		2130968791, 2130968792, 2130968839, 2130968956, 2130968957, 2130968958, 2130968959, 2130968960, 2130968961, 2130968962, 2130969247, 2130969400, 2130969402, 2130969533, 
		2130969642, 2130969643, 2130969653
	};
	public static final int[] ids28 = new int[] {
		2130969119, 2130969120
	};
	public static final int[] ids29 = new int[] {
		16843173, 16843551, 2130968624
	};
	public static final int[] ids30 = new int[] {
		16843015, 2130968703, 2130968710, 2130968711
	};
	public static final int[] ids31 = new int[] {
		2130969103, 2130969531
	};
	public static final int[] ids32 = new int[] {
		16842931, 2130969116, 2130969117, 2130969118, 2130969163, 2130969172, 2130969173
	};
	public static final int[] ids33 = new int[] {
		2130968638, 2130968639, 2130968664, 2130968793, 2130968911, 2130969019, 2130969439, 2130969627
	};
	public static final int[] ids34 = new int[] {
		2130968930, 2130968963, 2130969030, 2130969421, 2130969426
	};
	public static final int[] ids35 = new int[] {
		2130968668, 2130968669
	};
	public static final int[] ids36 = new int[] {
		16842766, 2130968658, 2130968659, 2130968680, 2130968930, 2130968944, 2130968970, 2130968971, 2130968972, 2130968973, 2130968974, 2130968975, 2130968976, 2130968977, 
		2130969030, 2130969040, 2130969246, 2130969365, 2130969395, 2130969413, 2130969416, 2130969421, 2130969688
	};
	public static final int[] ids37 = new int[] {
		2130968668
	};
	public static final int[] ids38 = new int[] {
		2130969094, 2130969183
	};
	public static final int[] ids39 = new int[] {
		2130969007, 2130969008, 2130969009, 2130969010, 2130969011, 2130969012
	};
	public static final int[] ids40 = new int[] {
		16844082, 16844083, 16844095, 16844143, 16844144, 2130969005, 2130969013, 2130969014, 2130969015, 2130969678
	};
	public static final int[] ids41 = new int[] {
		16843017, 16843264, 2130969016
	};
	public static final int[] ids42 = new int[] {
		16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051
	};
	public static final int[] ids43 = new int[] {
		16843173, 16844052
	};
	public static final int[] ids44 = new int[] {
		2130969320, 2130969322, 2130969323
	};
	public static final int[] ids45 = new int[] {
		16842927, 16842948, 16843046, 16843047, 16843048, 2130968897, 2130968899, 2130969253, 2130969420
	};
	public static final int[] ids46 = new int[] {
		16842931, 16842996, 16842997, 16843137
	};
	public static final int[] ids47 = new int[] {
		16843436, 16843437
	};
	public static final int[] ids48 = new int[] {
		2130968651, 2130968652, 2130968653, 2130968654
	};
	public static final int[] ids49 = new int[] {
		2130969221, 2130969222, 2130969223, 2130969224, 2130969225
	};
	public static final int[] ids50 = new int[] {
		16843296
	};
	public static final int[] ids51 = new int[] {
		16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968658, 2130968659, 2130968848, 2130968930, 2130969042, 2130969044, 2130969045, 2130969046, 
		2130969049, 2130969050, 2130969395, 2130969413, 2130969416, 2130969534, 2130969535
	};
	public static final int[] ids52 = new int[] {
		2130968749, 2130969412, 2130969430
	};
	public static final int[] ids53 = new int[] {
		16843277, 2130968875, 2130968876, 2130968877, 2130968878, 2130969382, 2130969734, 2130969735, 2130969736
	};
	public static final int[] ids54 = new int[] {
		16843191, 16843192, 16843193, 16843194, 2130969078, 2130969087, 2130969088, 2130969095, 2130969096, 2130969100
	};
	public static final int[] ids55 = new int[] {
		16843237, 2130968722, 2130968751, 2130968753, 2130969395, 2130969413, 2130969416, 2130969528, 2130969534, 2130969535
	};
	public static final int[] ids56 = new int[] {
		2130968710, 2130969689
	};
	/**
	 * Holds the same two values in the same order as ids56 but is a separate array object. The two
	 * compare unequal with == while Arrays.equals reports them equal, and a write to one does not
	 * appear in the other.
	 */
	public static final int[] ids57 = new int[] {
		2130968710, 2130969689
	};
	public static final int[] ids58 = new int[] {
		2130969413, 2130969416
	};
	public static final int[] ids59 = new int[] {
		16844159, 2130969182
	};
	public static final int[] ids60 = new int[] {
		16842804, 16844159, 2130969182
	};
	public static final int[] ids61 = new int[] {
		16842766, 16842960, 16843156, 16843230, 16843231, 16843232
	};
	/**
	 * 23 entries. It shares 16842766, 16842960, 16843156, 16843230 and 16843231 with ids61 but
	 * also holds smaller values such as 16842754. For example, 16843156 sits at position 4 here
	 * but at position 2 in ids61.
	 */
	public static final int[] ids62 = new int[] {
		16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234, 16843235, 16843236, 16843237, 16843375, 2130968589, 2130968607, 2130968609, 
		2130968625, 2130968827, 2130969049, 2130969050, 2130969307, 2130969419, 2130969659
	};
	public static final int[] ids63 = new int[] {
		16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969364, 2130969536
	};
	public static final int[] ids64 = new int[] {
		16842964, 16842973, 16843039, 2130968930, 2130969024, 2130969076, 2130969079, 2130969081, 2130969082, 2130969083, 2130969084, 2130969087, 2130969088, 2130969089, 
		2130969090, 2130969091, 2130969092, 2130969093, 2130969097, 2130969100, 2130969254
	};
	public static final int[] ids65 = new int[] {
		16843126, 16843465, 2130969317
	};
	public static final int[] ids66 = new int[] {
		2130969525
	};
	public static final int[] ids67 = new int[] {
		2130969694
	};
	public static final int[] ids68 = new int[] {
		2130969319, 2130969325
	};
	public static final int[] ids69 = new int[] {
		16842948, 16842987, 16842993, 2130968978, 2130968979, 2130968980, 2130968981, 2130968982, 2130969115, 2130969391, 2130969438, 2130969509
	};
	public static final int[] ids70 = new int[] {
		2130969071
	};
	public static final int[] ids71 = new int[] {
		2130968675
	};
	public static final int[] ids72 = new int[] {
		16842970, 16843039, 16843296, 16843364, 2130968781, 2130968819, 2130968880, 2130969021, 2130969051, 2130969112, 2130969378, 2130969379, 2130969403, 2130969404, 
		2130969537, 2130969545, 2130969698
	};
	public static final int[] ids73 = new int[] {
		2130968843, 2130968844, 2130968845, 2130968846, 2130968847, 2130968849, 2130968850, 2130968851, 2130968852, 2130968853
	};
	public static final int[] ids74 = new int[] {
		2130969413, 2130969416, 2130969534, 2130969535
	};
	public static final int[] ids75 = new int[] {
		16842766, 16842788, 16843078, 16843486, 16843487, 2130969022, 2130969023, 2130969104, 2130969105, 2130969628, 2130969629, 2130969630, 2130969634, 2130969635, 
		2130969636, 2130969664, 2130969665, 2130969666, 2130969667
	};
	public static final int[] ids76 = new int[] {
		2130969434, 2130969435, 2130969436
	};
	public static final int[] ids77 = new int[] {
		16843039, 2130968608, 2130968631, 2130968655, 2130968658, 2130968659, 2130968930, 2130969242
	};
	public static final int[] ids78 = new int[] {
		16842930, 16843126, 16843131, 16843362, 2130969349
	};
	/**
	 * Holds the same six values in the same order as ids8, yet it is its own array instance, so ==
	 * between them is false and Arrays.equals is true.
	 */
	public static final int[] ids79 = new int[] {
		16843036, 16843156, 16843157, 16843158, 16843532, 16843533
	};
	public static final int[] ids80 = new int[] {
		16843161
	};
	public static final int[] ids81 = new int[] {
		16843044, 16843045, 16843074, 2130969424, 2130969442, 2130969551, 2130969552, 2130969556, 2130969631, 2130969632, 2130969633, 2130969663, 2130969668, 2130969669
	};
	public static final int[] ids82 = new int[] {
		2130969689
	};
	public static final int[] ids83 = new int[] {
		16842754, 16842994, 16843087
	};
	/**
	 * 27 entries in an ascending run from 2130969560 that lacks 2130969584. Every value from
	 * 2130969585 on therefore sits one place lower than a gapless count would give: 2130969585 is
	 * at position 24, not 25.
	 */
	public static final int[] ids84 = new int[] {
		2130969560, 2130969561, 2130969562, 2130969563, 2130969564, 2130969565, 2130969566, 2130969567, 2130969568, 2130969569, 2130969570, 2130969571, 2130969572, 2130969573, 
		2130969574, 2130969575, 2130969576, 2130969577, 2130969578, 2130969579, 2130969580, 2130969581, 2130969582, 2130969583, 2130969585, 2130969586, 2130969587
	};
	public static final int[] ids85 = new int[] {
		16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107, 16843108, 16843692, 16844165, 2130969006, 2130969014, 2130969592, 2130969620
	};
	public static final int[] ids86 = new int[] {
		2130969618
	};
	/**
	 * 62 entries, positions 0 to 61. 2130969413 and 2130969416 sit here at 52 and 53. The same
	 * pair makes up all of ids58 at 0 and 1 and recurs in ids22, ids25, ids36, ids51, ids55 and
	 * ids74, each time at its own positions.
	 */
	public static final int[] ids87 = new int[] {
		16842766, 16842906, 16843088, 2130968686, 2130968687, 2130968688, 2130968689, 2130968690, 2130968691, 2130968692, 2130968693, 2130968694, 2130968695, 2130968696, 
		2130968854, 2130968855, 2130968856, 2130968857, 2130968858, 2130968859, 2130968935, 2130968936, 2130968937, 2130968938, 2130968939, 2130968940, 2130968947, 2130968948, 
		2130968949, 2130968950, 2130968951, 2130968952, 2130968953, 2130969026, 2130969027, 2130969028, 2130969029, 2130969033, 2130969034, 2130969035, 2130969036, 2130969329, 
		2130969330, 2130969331, 2130969332, 2130969333, 2130969343, 2130969344, 2130969345, 2130969361, 2130969362, 2130969363, 2130969413, 2130969416, 2130969519, 2130969520, 
		2130969521, 2130969522, 2130969523, 2130969542, 2130969543, 2130969544
	};
	public static final int[] ids88 = new int[] {
		16842804, 2130968942, 2130968943
	};
	/**
	 * 30 entries. The values 2130968828 to 2130968833 sit at positions 5 to 10 here but at 3 to 8
	 * in ids, because two smaller platform-range values and three others come first.
	 */
	public static final int[] ids89 = new int[] {
		16842927, 16843072, 2130968704, 2130968789, 2130968790, 2130968828, 2130968829, 2130968830, 2130968831, 2130968832, 2130968833, 2130969201, 2130969202, 2130969243, 
		2130969254, 2130969279, 2130969280, 2130969349, 2130969538, 2130969539, 2130969540, 2130969642, 2130969644, 2130969645, 2130969646, 2130969647, 2130969648, 2130969649, 
		2130969650, 2130969651
	};
	public static final int[] ids90 = new int[] {
		16842804, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968658
	};
	public static final int[] ids91 = new int[] {
		16842752, 16842970, 2130969321, 2130969324, 2130969625
	};
	public static final int[] ids92 = new int[] {
		16842964, 2130968658, 2130968659
	};
	public static final int[] ids93 = new int[] {
		16842948
	};
	/**
	 * Three entries, positions 0 to 2. 16842960 leads here and in ids9, sits at position 1 in
	 * ids61 and at position 2 in ids62, which shows again that positions belong to each array
	 * alone.
	 */
	public static final int[] ids94 = new int[] {
		16842960, 16842994, 16842995
	};
}
