#!/usr/bin/perl
# Prints "type name" for each resource that src/main/res itself declares: file names, values
# entries and @+id/ ids.  Used for com.norbelia.total.R (the app's own symbols only).
use strict; use warnings;
my $res = shift;
my %plain = map { $_ => 1 } qw(string color dimen bool integer plurals attr);
for my $dir (glob "$res/*") {
  (my $type = $dir) =~ s#.*/##; $type =~ s/-.*//;
  for my $f (glob "$dir/*") {
    open my $fh, '<', $f or next; local $/; my $x = <$fh> // ''; close $fh;
    if ($type ne 'values') { (my $n = $f) =~ s#.*/##; $n =~ s/\..*//; print "$type $n\n"; }
    else {
      while ($x =~ /<([a-z-]+)\s[^>]*?name="([^"]+)"/g) {
        my ($tag, $n) = ($1, $2); $n =~ s/\./_/g;
        if ($plain{$tag}) { print "$tag $n\n" }
        elsif ($tag eq 'style') { print "style $n\n" }
        elsif ($tag =~ /array$/) { print "array $n\n" }
        elsif ($tag eq 'declare-styleable') { print "styleable $n\n" }
      }
      while ($x =~ /<item[^>]*type="id"[^>]*name="([^"]+)"|<item[^>]*name="([^"]+)"[^>]*type="id"/g) { print "id ", ($1 // $2), "\n" }
    }
    while ($x =~ /\@\+id\/([A-Za-z0-9_]+)/g) { print "id $1\n" }
  }
}
