/*
 * The slide shows of the manual pages: Swipe(element, options) shows one slide of
 * element > .swipe-wrap at a time; slide(index, speed), prev() and next() move between them and
 * options.transitionEnd(index, element) is called after each move.
 */
function Swipe(container, options) {
  options = options || {};
  var wrap = container.children[0];
  var slides = wrap.children;
  var index = 0;

  function show(to, speed) {
    if (to < 0 || to >= slides.length) {
      return;
    }
    index = to;
    wrap.style.transition = 'transform ' + (speed || 0) + 'ms';
    wrap.style.transform = 'translateX(' + (-100 * index) + '%)';
    if (options.transitionEnd) {
      options.transitionEnd(index, slides[index]);
    }
  }

  wrap.style.display = 'flex';
  for (var i = 0; i < slides.length; i++) {
    slides[i].style.flex = '0 0 100%';
  }
  container.style.overflow = 'hidden';

  return {
    slide: show,
    prev: function () { show(index - 1, 300); },
    next: function () { show(index + 1, 300); },
    getPos: function () { return index; }
  };
}
