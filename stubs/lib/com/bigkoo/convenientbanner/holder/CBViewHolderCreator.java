// Stand-in for ConvenientBanner's holder factory (the library isn't served): makes a holder for each page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {
    H createHolder();
}
