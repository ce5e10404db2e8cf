/*
 * Computes an 8×8 two-dimensional forward DCT one dimension at a time. Each row is transformed in
 * place first, and then each column of those row results. Both passes use the same butterfly of
 * sums and differences of mirrored samples. The input is copied first, so the caller's array is
 * not written.
 */
package cn.com.telvabex.enersunlibrary.util.dct;

/**
 * FDCT正向离散余弦变换类
 * 
 * 
 */
public class FDCT implements DCT {
	/**
	 * Reads only in[0..7][0..7], so the input must be at least 8×8, and returns a new 8×8 array.
	 */
	public static double[][] fDctTransform(double[][] in) {

		double[][] block = new double[0x8][0x8];
		int i;
		for (i = 0; i < 0x8; i++)
			for (int j = 0; j < 0x8; j++)
				block[i][j] = in[i][j];

		// Row pass: every output below is computed from locals captured before any write, so the
		// in-place overwrite never reads an already-transformed value.
		for (i = 0; i <= 7; i++) {
			double s07 = block[i][0] + block[i][7];
			double s16 = block[i][1] + block[i][6];
			double s25 = block[i][2] + block[i][5];
			double s34 = block[i][3] + block[i][4];

			double s0734 = s07 + s34;
			double s1625 = s16 + s25;

			double d07 = block[i][0] - block[i][7];
			double d16 = block[i][1] - block[i][6];
			double d25 = block[i][2] - block[i][5];
			double d34 = block[i][3] - block[i][4];

			// These differences of pair sums feed only the even outputs 2 and 6, while the plain
			// differences feed the odd outputs.
			double d0734 = s07 - s34;
			double d1625 = s16 - s25;

			// The 0.5·C4 factor (about 0.3536) gives an orthonormal scale. For example, a constant
			// row of v gives the sums 8v, so this is about 2.83v and the other outputs are 0. A
			// constant block of v ends with 8v here after both passes.
			block[i][0] = 0.5D * (C4 * (s0734 + s1625));
			block[i][1] = 0.5D * (C1 * d07 + C3 * d16 + C5 * d25 + C7 * d34);
			block[i][2] = 0.5D * (C2 * d0734 + C6 * d1625);
			block[i][3] = 0.5D * (C3 * d07 - C7 * d16 - C1 * d25 - C5 * d34);
			block[i][4] = 0.5D * (C4 * (s0734 - s1625));
			block[i][5] = 0.5D * (C5 * d07 - C1 * d16 + C7 * d25 + C3 * d34);
			block[i][6] = 0.5D * (C6 * d0734 - C2 * d1625);
			block[i][7] = 0.5D * (C7 * d07 - C5 * d16 + C3 * d25 - C1 * d34);
		}

		// Column pass over the row-transformed values, using the same formulas.
		for (int j = 0; j <= 7; j++) {
			double s07 = block[0][j] + block[7][j];
			double s16 = block[1][j] + block[6][j];
			double s25 = block[2][j] + block[5][j];
			double s34 = block[3][j] + block[4][j];

			double s0734 = s07 + s34;
			double s1625 = s16 + s25;

			double d07 = block[0][j] - block[7][j];
			double d16 = block[1][j] - block[6][j];
			double d25 = block[2][j] - block[5][j];
			double d34 = block[3][j] - block[4][j];

			double d0734 = s07 - s34;
			double d1625 = s16 - s25;

			block[0][j] = 0.5D * (C4 * (s0734 + s1625));
			block[1][j] = 0.5D * (C1 * d07 + C3 * d16 + C5 * d25 + C7 * d34);
			block[2][j] = 0.5D * (C2 * d0734 + C6 * d1625);
			block[3][j] = 0.5D * (C3 * d07 - C7 * d16 - C1 * d25 - C5 * d34);
			block[4][j] = 0.5D * (C4 * (s0734 - s1625));
			block[5][j] = 0.5D * (C5 * d07 - C1 * d16 + C7 * d25 + C3 * d34);
			block[6][j] = 0.5D * (C6 * d0734 - C2 * d1625);
			block[7][j] = 0.5D * (C7 * d07 - C5 * d16 + C3 * d25 - C1 * d34);
		}

		return block;
	}
}
