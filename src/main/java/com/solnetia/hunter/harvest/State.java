package com.solnetia.hunter.harvest;

/**
 * US state of the hunter's address, by its two-letter postal code. The constant name is what is
 * sent, stored and shown; VA is the default.
 */
public enum State {
	AL, AK, AZ, AR, CA, CO, CT, DE, DC, FL, GA, HI, ID, IL, IN, IA, KS, KY, LA, ME, MD,
	MA, MI, MN, MS, MO, MT, NE, NV, NH, NJ, NM, NY, NC, ND, OH, OK, OR, PA, RI, SC,
	SD, TN, TX, UT, VT, VA, WA, WV, WI, WY
}
